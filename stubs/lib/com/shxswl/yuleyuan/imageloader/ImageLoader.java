// A small stand-in for com.shxswl.yuleyuan.imageloader.ImageLoader, written for this app: only the type of an unused field in ImagShowFragemt.
package com.shxswl.yuleyuan.imageloader;

public class ImageLoader {
}
