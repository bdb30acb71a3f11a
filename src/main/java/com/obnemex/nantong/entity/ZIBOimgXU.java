/*
 * Holds a list of Thumb entries, each describing one image by a symbol, a file string and integer
 * width and height. The list is stored and returned by reference and is null until setThumb runs.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class ZIBOimgXU {

    private List<Thumb> thumb;

    public void setThumb(List<Thumb> thumb) {
        this.thumb = thumb;
    }

    public List<Thumb> getThumb() {
        return thumb;
    }

    /**
     * An inner class, so direct construction needs a ZIBOimgXU instance; width and height default
     * to 0 when unset.
     */
    public class Thumb {

        private String symbol;
        private String file;
        private int width;
        private int height;

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getFile() {
            return file;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }
}
