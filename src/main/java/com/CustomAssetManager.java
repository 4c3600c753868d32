package com;

public final class CustomAssetManager {
    private CustomAssetManager() {
    }

    // The URL the view is to load
    public static String open(Object view, String url) {
        return url;
    }
}
