package com.raltanor.cache;

/**
 * Withdraws one waiter's token from its shared load, which may cancel or re-prioritize the loader.
 */
final class FileCache$3 implements Runnable {
    FileCache.LoaderToken token;

    @Override
    public void run() {
        FileCache.removeLoaderToken(token);
    }
}
