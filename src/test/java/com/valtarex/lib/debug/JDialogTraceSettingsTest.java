package com.valtarex.lib.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.valtarex.lib.util.Patch;

class JDialogTraceSettingsTest
{
    @Test
    void okAppliesTheCheckedSettingsToTrace() throws Exception
    {
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        PrintStream savedOut = System.out;
        System.setOut(new PrintStream(console, true));
        try
        {
            SwingUtilities.invokeAndWait(() -> {
                JDialogTraceSettings dialog = new JDialogTraceSettings();
                assertEquals("Trace Settings", dialog.getTitle());
                assertEquals("OK", dialog.okButton.getText());
                assertEquals("None", dialog.filterCombo.getSelectedItem());
                dialog.timeCheckBox.setSelected(false);
                dialog.threadCheckBox.setSelected(false);
                dialog.infoCheckBox.setSelected(true);
                dialog.filterCombo.setSelectedIndex(1);
                dialog.contextFilterField.setText("dialog");
                dialog.okButton.doClick();
                assertFalse(dialog.isDisplayable());
            });
            Trace.logInfo("dialog", "applied");
            Trace.logInfo("other", "filtered out");
        }
        finally
        {
            Trace.stopLogging();
            System.setOut(savedOut);
        }
        assertTrue(console.toString().contains("[dialog] applied" + System.lineSeparator()), console.toString());
        assertFalse(console.toString().contains("filtered out"), console.toString());
        assertEquals("inclusive", JDialogTraceSettings.settings.getProperty("trace.filter"));
    }

    @Test
    void cancelClosesWithoutApplying() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            Object before = JDialogTraceSettings.settings.clone();
            JDialogTraceSettings dialog = new JDialogTraceSettings();
            dialog.setVisible(true);
            dialog.infoCheckBox.setSelected(!dialog.infoCheckBox.isSelected());
            dialog.cancelButton.doClick();
            assertFalse(dialog.isDisplayable());
            assertEquals(before, JDialogTraceSettings.settings);
        });
    }

    @Test
    void fixNonResizableDlgPacksAndKeepsItFixed() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            JDialog dialog = new JDialog();
            dialog.add(new JLabel("a label wider than ten pixels"));
            dialog.setResizable(false);
            dialog.setSize(10, 10);
            new Patch().fixNonResizableDlg(dialog);
            assertEquals(dialog.getPreferredSize(), dialog.getSize());
            assertFalse(dialog.isResizable());
            assertFalse(new Dimension(10, 10).equals(dialog.getSize()));
            dialog.dispose();
        });
    }
}
