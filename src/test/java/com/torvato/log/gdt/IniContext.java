/*
 * Wraps a context so that its assets hold a torvatoMsdk.ini with the given text, while everything
 * else comes from the base.
 */
package com.torvato.log.gdt;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The application, but with another torvatoMsdk.ini in its assets. */
public class IniContext extends ContextWrapper {

    private final AssetManager assets = mock(AssetManager.class);

    public IniContext(Context base, String ini) throws IOException {
        super(base);
        // thenAnswer builds a new stream on every open, because each configuration read consumes
        // and closes the stream it gets.
        when(assets.open("torvatoMsdk.ini"))
                .thenAnswer(call -> new ByteArrayInputStream(ini.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public AssetManager getAssets() {
        return assets;
    }
}
