/*
 * Represents a row in a sectioned category list. A row is either a header built from text or an
 * item wrapping a CategoryResult. Both kinds carry a parent id, a selected flag and an optional
 * picture, and the setters return this for chaining.
 */
package com.callelio.mall.ui.entity;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.callelio.mall.http.entity.CategoryResult;

import java.io.Serializable;

/**
 * 分类列表的分组项，可为标题或类目
 */
public class SectionCategory extends SectionEntity<CategoryResult> implements Serializable {

    private String parentId;//父类别ID
    /**
     * Defaults to false; adapters use it to highlight the whole section.
     */
    private boolean selected;
    private String pic;//图标

    public String getParentId() {
        return parentId;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Builds a header row; isHeader is forwarded to SectionEntity with the text.
     */
    public SectionCategory(boolean isHeader, String header, String parentId) {
        super(isHeader, header);
        this.parentId = parentId;
    }

    /**
     * Builds an item row whose CategoryResult becomes SectionEntity's t.
     */
    public SectionCategory(String parentId, CategoryResult result) {
        super(result);
        this.parentId = parentId;
    }

    public SectionCategory setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public SectionCategory setPic(String pic) {
        this.pic = pic;
        return this;
    }
}
