/*
 * Describes one category node: an id, a name, icon and picture URLs, a selected code, a checked
 * flag, and child categories of this same type. Because children are the same type, categories can
 * nest to any depth.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;
import java.util.List;

public class CategoryResult {

    private String id;

    private String categoryName;

    private String iconUrl;

    /**
     * 首页 0 上新  1 推荐 2 默认选中
     */
    private int selected;

    private String picUrl;

    /**
     * The bean accessors for this flag are setChecked and isChecked. It defaults to false until
     * set.
     */
    private boolean isChecked;   //记录选中与否，自定义

    /**
     * Starts empty, so getSubCategory returns a list for leaf categories. setSubCategory can
     * replace it with any List, null included.
     */
    private List<CategoryResult> subCategory = new ArrayList<>();

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Accepts any int. Only 0, 1 and 2 carry a meaning in the field's note, and 0 is also the
     * default before any value is set.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setSubCategory(List<CategoryResult> subCategory) {
        this.subCategory = subCategory;
    }

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getSelected() {
        return selected;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public List<CategoryResult> getSubCategory() {
        return subCategory;
    }
}
