package com.lzx.camera;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Makes Glide's annotation processor generate GlideApp for this package.
 */
@GlideModule
public class CameraGlideModule extends AppGlideModule {
}
