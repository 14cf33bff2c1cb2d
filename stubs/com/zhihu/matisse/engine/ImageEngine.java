// Stand-in for Matisse (not served): the image loader a picker uses for thumbnails.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
