/*
 * Keeps one eagerly created shared instance; initConfig runs the success handler, and only the
 * fail handler sets didConfigLoaded to true.
 */
package com.peldarel.utils;

public class ConfigManager {
    private static final ConfigManager ourInstance = new ConfigManager();

    public static ConfigManager getInstance() {
        return ourInstance;
    }

    ConfigManager() {
    }

    public boolean didConfigLoaded = false;

    public void initConfig() {
        onConfigFetchSuccess();
    }

    private void onConfigFetchSuccess() {
    }

    public void fetchConfig() {
    }

    private void onConfigFetchFail() {
        didConfigLoaded = true;
    }
}
