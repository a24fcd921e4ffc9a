// Stand-in for the ArcSoft player's module manager (com.arcsoft.MediaPlayer.ModuleManager, a vendor SDK no registry
// serves): works out which decoder and extractor plugins the player needs and writes the player's config file
// naming them. The stand-in player (over android.media.MediaPlayer) loads no plugins, so the file is only a record.
package com.arcsoft.MediaPlayer;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ModuleManager {
    private final List<Integer> mDecoders;
    private final List<Integer> mExtractors;
    private final List<String> mRequired = new ArrayList<>();

    public ModuleManager(Context context, List<Integer> decoderMasks, List<Integer> extractorMasks) {
        mDecoders = decoderMasks == null ? new ArrayList<Integer>() : decoderMasks;
        mExtractors = extractorMasks == null ? new ArrayList<Integer>() : extractorMasks;
    }

    /** The plugin names for the masks given: one per decoder and extractor, as hex ids. */
    public List<String> QueryRequiredModules() {
        mRequired.clear();
        for (int mask : mDecoders) {
            mRequired.add("decoder_" + Integer.toHexString(mask));
        }
        for (int mask : mExtractors) {
            mRequired.add("extractor_" + Integer.toHexString(mask));
        }
        return mRequired;
    }

    /** The device's main ABI. */
    public static String getCPUArchType() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /** Writes the config file at iniPath naming the required plugins under pluginPath; false on failure. */
    public boolean GenerateConfigFile(String pluginPath, String iniPath) {
        if (mRequired.isEmpty()) {
            QueryRequiredModules();
        }
        try (FileWriter out = new FileWriter(new File(iniPath))) {
            out.write("[plugins]\n");
            for (String module : mRequired) {
                out.write(module + "=" + pluginPath + "\n");
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
