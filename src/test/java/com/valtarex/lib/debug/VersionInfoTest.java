package com.valtarex.lib.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VersionInfoTest
{
    @Test
    void readsTheVersionFieldsOfAJarAndDefaultsTheMissingOnes(@TempDir Path dir) throws Exception
    {
        Manifest manifest = new Manifest();
        Attributes main = manifest.getMainAttributes();
        main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        main.putValue("Company-Name", "Acme");
        main.putValue("Version", "2.5.1");
        main.putValue("Date-Built", "2026-01-02 03:04");
        Path jar = dir.resolve("test.jar");
        new JarOutputStream(new FileOutputStream(jar.toFile()), manifest).close();

        VersionInfo info = new VersionInfo(jar.toString());

        assertEquals("Acme", info.getCompanyName());
        assertEquals("2.5.1", info.getVersion());
        assertEquals("2026-01-02 03:04", info.getDateBuilt());
        assertEquals("unknown", info.getFilename());
    }
}
