package com.valtarex.lib.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.valtarex.lib.exceptions.ExceptionInvalidArgument;

class DefaultComboBoxModelStringStoreTest
{
    @Test
    void distinctTrimmedStringsAreWrittenAndReadBackInOrder(@TempDir Path dir) throws Exception
    {
        String file = dir.resolve("history.txt").toString();
        DefaultComboBoxModelStringStore model = new DefaultComboBoxModelStringStore(file, true);
        model.addElement(" one ");
        model.addElement("two");
        model.addElement("one");
        model.addElement("  ");
        model.insertElementAt("three", 0);
        model.write();

        assertEquals(List.of("three", "one", "two"), Files.readAllLines(Path.of(file)));
        DefaultComboBoxModelStringStore again = new DefaultComboBoxModelStringStore(file, true);
        assertEquals(3, again.getSize());
        assertEquals("three", again.getElementAt(0));
        assertEquals("two", again.getElementAt(2));
    }

    @Test
    void maxSizeBoundsTheModel(@TempDir Path dir) throws Exception
    {
        Path file = dir.resolve("history.txt");
        Files.write(file, List.of("a", "b", "c", "d"));
        DefaultComboBoxModelStringStore model = new DefaultComboBoxModelStringStore(file.toString(), true, 2);
        assertEquals(2, model.getSize());

        // an insert at the front drops the last entry
        model.insertElementAt("z", 0);
        assertEquals(2, model.getSize());
        assertEquals("z", model.getElementAt(0));
        assertEquals("a", model.getElementAt(1));
    }

    @Test
    void anEmptyFileNameIsRefused()
    {
        assertThrows(ExceptionInvalidArgument.class, () -> new DefaultComboBoxModelStringStore("  ", false));
    }
}
