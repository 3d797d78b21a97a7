package com.alvolio.alvolio_01.url.imagechche;

/**
 * 图片缓存。只被 BangDanFilmAdapter、BangDanMedialAdapter 声明为字段，未使用（图片由 BitmapUtils 加载）。
 */
public class ImageCache {
}
