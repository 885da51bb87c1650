package com.fr.general;

import com.fr.stable.os.AbstractOperatingSystem;
import com.fr.stable.os.OperatingSystem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class CommonArchUtils {

    private CommonArchUtils() {
    }

    /**
     * Copies the agent library packed for this system as the class-path resource
     * /agent/&lt;os&gt;/&lt;arch&gt;/&lt;library file&gt; to a new temporary folder and gives its path.
     */
    public static String findAgentPath(String libName) throws IOException {
        AbstractOperatingSystem os = OperatingSystem.getOperatingSystem();
        String file = System.mapLibraryName(libName);
        String resource = "/agent/" + os.getType().getName() + "/" + os.getArch().getName() + "/" + file;
        try (InputStream in = CommonArchUtils.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new FileNotFoundException("No agent library packed at " + resource);
            }
            Path target = Files.createTempDirectory("agent").resolve(file);
            Files.copy(in, target);
            return target.toFile().getAbsolutePath();
        }
    }
}
