/*
 * Stand-in for the choices divider library (com.choices.divider), which no registry serves here:
 * one divider's size in pixels and colour, made with its Builder.
 */
package com.choices.divider;

public class Divider {

    private final int size;
    private final int color;

    private Divider(Builder builder) {
        this.size = builder.size;
        this.color = builder.color;
    }

    public int getSize() {
        return size;
    }

    public int getColor() {
        return color;
    }

    public static class Builder {
        private int size = 1;
        private int color;

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Divider build() {
            return new Divider(this);
        }
    }
}
