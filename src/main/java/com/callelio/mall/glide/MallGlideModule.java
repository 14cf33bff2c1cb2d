package com.callelio.mall.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/** Makes Glide's annotation processor generate the GlideApp that the app imports. */
@GlideModule
public final class MallGlideModule extends AppGlideModule {
}
