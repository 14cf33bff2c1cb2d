// Stand-in for Matisse (not served): the Glide image loader option. The platform picker this
// stand-in hands on to draws its own thumbnails, so nothing is loaded here.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
