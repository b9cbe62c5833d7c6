package me.syberex.knockioffa.managers;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;

public class DancesManager {

    private static DancesManager instance;

    public static DancesManager getInstance() {
        if (instance == null) {
            instance = new DancesManager();
        }
        return instance;
    }

    private final List<File> fileAnimations = new ArrayList<>();
    private final File dataFolder;
    private final Main plugin = Main.getInstance();

    private DancesManager() {
        dataFolder = new File(plugin.getDataFolder(), "Animations");
    }

    /**
     * Never clears fileAnimations, so each call appends to what earlier calls found.
     */
    public void load() {
        // When animations are unsupported, the list stays empty and no folder is created.
        if (!plugin.isSupported) {
            Utils.log("&cDue to the Animations isn't Supported on this version, i will not check the files.");
            return;
        }
        if (!dataFolder.exists()) {
            dataFolder.mkdirs();
        }

        // Getting all the files that end with .animc
        String[] fileList = dataFolder.list(new AnimFileFilter());
        // If there are no .animc files, the default animations are saved
        assert fileList != null;
        // Only an empty folder gets the defaults. Once any .animc file exists, nothing is copied
        // again.
        if (fileList.length == 0) {
            // Tries Animation1 to Animation4. Resources that are not bundled are skipped.
            for (int i = 1; i < 5; i++) {
                String filePath = "Animation" + i + ".animc";
                // If resource don't exists just ignore it
                if (plugin.getResource(filePath) != null) {
                    // false means an existing file on disk is not overwritten. saveResource writes
                    // to the plugin folder, so the file is then moved into Animations.
                    plugin.saveResource(filePath, false);
                    new File(plugin.getDataFolder(), filePath).renameTo(new File(dataFolder, filePath));
                    fileAnimations.add(new File(dataFolder, filePath));
                }
            }
            Utils.log("&2No Animations found! &aSaved default animations.");
        } else {
            // Add Animations provided that ends with .animc on the file Animations
            for (String filePath : fileList) {
                fileAnimations.add(new File(dataFolder, filePath));
            }
        }
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public List<File> getFileAnimations() {
        return fileAnimations;
    }

    private static class AnimFileFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            return new File(dir, name).isFile() && name.endsWith(".animc");
        }
    }
}
