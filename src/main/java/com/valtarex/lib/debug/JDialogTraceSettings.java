/*
 * A Swing dialog for editing trace options that are kept in one static Properties object shared by
 * every instance. The constructor builds the controls through jbInit and then loads each "trace.*"
 * key, or its default, into a checkbox, text field or combo index. OK writes every control back
 * under the same keys, hands the whole Properties to Trace.startLogging and closes the dialog.
 * Cancel only closes it, so the stored values stay unchanged. The format options are stored as one
 * space-separated string of words and read back by substring search.
 */
package com.valtarex.lib.debug;

import com.valtarex.lib.util.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class JDialogTraceSettings extends JDialog {
	/**
	 * Supplies every visible label, and the three filter names that the OK handler compares
	 * against the combo's text.
	 */
	static ResourceManager resourceManager = ResourceManager.getManager("com.valtarex.lib.debug.JDialogTraceSettings");
	GridBagLayout mainLayout = new GridBagLayout();
	GridBagLayout optionsLayout = new GridBagLayout();
	GridBagLayout filterLayout = new GridBagLayout();
	GridBagLayout sourceLayout = new GridBagLayout();
	GridBagLayout buttonLayout = new GridBagLayout();
	JPanel buttonPanel = new JPanel();
	JPanel sourcePanel = new JPanel();
	JPanel optionsPanel = new JPanel();
	JPanel filterPanel = new JPanel();
	JButton cancelButton = new JButton();
	JButton okButton = new JButton();
	JCheckBox threadCheckBox = new JCheckBox();
	JCheckBox timeCheckBox = new JCheckBox();
	JPanel mainPanel = new JPanel();
	JCheckBox contextCheckBox = new JCheckBox();
	JCheckBox warningCheckBox = new JCheckBox();
	JCheckBox infoCheckBox = new JCheckBox();
	JCheckBox errorCheckBox = new JCheckBox();
	JTextField contextFilterField = new JTextField();
	JTextField messageFilterField = new JTextField();
	JTextField outputFileField = new JTextField();
	JLabel sourceLabel = new JLabel();
	JLabel filterLabel = new JLabel();
	JLabel levelLabel = new JLabel();
	JLabel outputFileLabel = new JLabel();
	JComboBox<String> filterCombo = new JComboBox<String>();
	JPanel timeUnitPanel = new JPanel();
	GridBagLayout timeUnitLayout = new GridBagLayout();
	TitledBorder filterBorder;
	TitledBorder optionsBorder;
	TitledBorder sourceBorder;
	TitledBorder timeUnitBorder;
	JCheckBox secondsCheckBox = new JCheckBox();
	JCheckBox minutesCheckBox = new JCheckBox();
	JCheckBox hoursCheckBox = new JCheckBox();
	/**
	 * Static, so its values outlive a dialog: a second dialog shows what OK last saved, and keys
	 * that were never saved fall back to the defaults passed to getProperty.
	 */
	static Properties settings = new Properties();
	// Control-flow state; zero on the normal path.
	public static int debugState;

	/**
	 * Creates new dialog.
	 */
	public JDialogTraceSettings(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		try {
			// jbInit must run first because it creates the borders and attaches the listeners;
			// pack is left until every value is set, so sizing takes the loaded text into account.
			jbInit();
			// The items are added in the order none, inclusive, exclusive, so indexes 0, 1 and 2
			// below stand for those filter types.
			filterCombo.addItem(resourceManager.getString("filter.none"));
			filterCombo.addItem(resourceManager.getString("filter.inclusive"));
			filterCombo.addItem(resourceManager.getString("filter.exclusive"));
			// new Boolean(String) is true only for "true" in any letter case, so a stored "yes" or
			// "1" loads as unchecked. The defaults turn error and info on, and warning and the
			// three time units off.
			Boolean err = new Boolean(settings.getProperty("trace.error", "true").trim());
			errorCheckBox.setSelected(err.booleanValue());
			Boolean inf = new Boolean(settings.getProperty("trace.info", "true").trim());
			infoCheckBox.setSelected(inf.booleanValue());
			Boolean wrn = new Boolean(settings.getProperty("trace.warning", "false").trim());
			warningCheckBox.setSelected(wrn.booleanValue());
			Boolean sec = new Boolean(settings.getProperty("trace.seconds", "false").trim());
			secondsCheckBox.setSelected(sec.booleanValue());
			Boolean min = new Boolean(settings.getProperty("trace.minutes", "false").trim());
			minutesCheckBox.setSelected(min.booleanValue());
			Boolean hours = new Boolean(settings.getProperty("trace.hours", "false").trim());
			hoursCheckBox.setSelected(hours.booleanValue());
			String outputFile = settings.getProperty("trace.outputfile", "").trim();
			// The format is matched by substring. With the default "date time context", the
			// context and time boxes are checked and the thread box is not. The time box is driven
			// only by "time"; the "date" word has no box of its own.
			String format = settings.getProperty("trace.format", "date time context").trim();
			if (debugState == 0){
				// This replaces the text that jbInit put into the field.
				this.outputFileField.setText(outputFile);
			}
			if (debugState == 0 && format.indexOf("context") != -1)
			{
				contextCheckBox.setSelected(true);
			} else{
				contextCheckBox.setSelected(false);
			}
			if (debugState == 0 && format.indexOf("time") != -1)
			{
				timeCheckBox.setSelected(true);
			} else{
				timeCheckBox.setSelected(false);
			}
			if (debugState == 0 && format.indexOf("thread") != -1)
			{
				threadCheckBox.setSelected(true);
			} else{
				threadCheckBox.setSelected(false);
			}
			// Matching ignores case, and any value other than "inclusive" or "exclusive", such as
			// a missing or misspelled one, selects index 0.
			String filterType = settings.getProperty("trace.filter", "none").trim();
			if (debugState != 0){
				if (filterType.equalsIgnoreCase(zkmToString(""))){
					filterCombo.setSelectedIndex(2);
				}
				filterCombo.setSelectedIndex(0);
			} else if (filterType.equalsIgnoreCase("inclusive")){
				filterCombo.setSelectedIndex(1);
			} else if (filterType.equalsIgnoreCase("exclusive")){
				filterCombo.setSelectedIndex(2);
			} else{
				filterCombo.setSelectedIndex(0);
			}
			messageFilterField.setText(settings.getProperty("trace.filter.message", "").trim());
			contextFilterField.setText(settings.getProperty("trace.filter.context", "").trim());
			pack();
		} catch (Exception ex) {
			// Any exception during setup is printed and swallowed, so the dialog can still be
			// shown with only part of its values loaded.
			ex.printStackTrace();
		}
	}

	/**
	 * Calls JDialogTraceSettings with no parent frame, an empty title and a
	 * non-modal dialog.
	 */
	public JDialogTraceSettings() {
		this((Frame) null, "", false);
	}

	/**
	 * Component and Layout initialization.
	 */
	void jbInit() throws Exception {
		// The three etched borders share the same highlight and shadow colours and differ only in
		// their resource title.
		filterBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), resourceManager.getString("border.level"));
		optionsBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), resourceManager.getString("border.format"));
		sourceBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), resourceManager.getString("border.filter"));
		// Created untitled; its title is set from resources once the border has been attached to
		// timeUnitPanel.
		timeUnitBorder = new TitledBorder("");
		buttonPanel.setLayout(buttonLayout);
		sourcePanel.setLayout(sourceLayout);
		sourcePanel.setBorder(sourceBorder);
		optionsPanel.setBorder(optionsBorder);
		optionsPanel.setLayout(optionsLayout);
		filterPanel.setBorder(filterBorder);
		filterPanel.setLayout(filterLayout);
		cancelButton.setText(resourceManager.getString("button.cancel"));
		// Each anonymous listener only forwards its event to the matching handler method below.
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonCancel_actionPerformed(e);
			}
		});
		okButton.setText(resourceManager.getString("button.ok"));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonOK_actionPerformed(e);
			}
		});
		threadCheckBox.setText(resourceManager.getString("check.thread"));
		timeCheckBox.setText(resourceManager.getString("check.time"));
		timeCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCheckBoxTime_actionPerformed(e);
			}
		});
		mainPanel.setLayout(mainLayout);
		contextCheckBox.setText(resourceManager.getString("check.context"));
		warningCheckBox.setText(resourceManager.getString("check.warning"));
		infoCheckBox.setText(resourceManager.getString("check.info"));
		errorCheckBox.setText(resourceManager.getString("check.error"));
		sourceLabel.setText(resourceManager.getString("label.context"));
		filterLabel.setText(resourceManager.getString("label.message"));
		levelLabel.setText(resourceManager.getString("label.filter"));
		outputFileLabel.setText(resourceManager.getString("label.outputfile"));
		filterCombo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jComboBoxFilter_actionPerformed(e);
			}
		});
		timeUnitPanel.setLayout(timeUnitLayout);
		setResizable(false);
		setTitle(resourceManager.getString("title"));
		// A narrow preferred width keeps the field from widening the dialog; the HORIZONTAL fill
		// it gets in optionsPanel stretches it across its column.
		outputFileField.setPreferredSize(new Dimension(25, 21));
		outputFileField.setText(zkmToString(""));
		timeUnitPanel.setBorder(timeUnitBorder);
		timeUnitBorder.setTitle(resourceManager.getString("border.timeunit"));
		secondsCheckBox.setText(resourceManager.getString("check.seconds"));
		minutesCheckBox.setText(resourceManager.getString("check.minutes"));
		hoursCheckBox.setText(resourceManager.getString("check.hours"));
		// Grid of sourcePanel: column 0 holds the labels and column 1 the controls; row 0 is the
		// filter type, row 1 the message filter and row 2 the context filter. Only the context
		// field has a horizontal weight, and it sits in column 1, so extra width goes to the
		// controls.
		sourcePanel.add(contextFilterField, new GridBagConstraints(1, 2, 1, 1, .5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 7, 11), 0, 0));
		sourcePanel.add(levelLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 12, 0, 0), 0, 0));
		sourcePanel.add(filterCombo, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(7, 12, 0, 11), 0, 0));
		sourcePanel.add(messageFilterField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 11), 0, 0));
		sourcePanel.add(filterLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));
		sourcePanel.add(sourceLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 7, 0), 0, 0));
		// Grid of mainPanel: row 0 holds the level panel beside the format panel, row 1 the
		// time-unit panel, row 2 the filter panel and row 3 the buttons. Rows 1 to 3 span both
		// columns, and the filter panel's vertical weight of .5 takes any extra height.
		mainPanel.add(filterPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 12, 0, 0), 0, 0));
		mainPanel.add(optionsPanel, new GridBagConstraints(1, 0, 1, 1, .5, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 12, 0, 11), 0, 0));
		mainPanel.add(timeUnitPanel, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(12, 12, 0, 11), 0, 0));
		// Only the hours box has a horizontal weight, so the spare width gathers after it and the
		// three boxes stay packed to the left.
		timeUnitPanel.add(secondsCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 7, 0, 0), 0, 0));
		timeUnitPanel.add(minutesCheckBox, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
		timeUnitPanel.add(hoursCheckBox, new GridBagConstraints(2, 0, 1, 1, .5, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
		// The three format boxes span both columns in rows 0 to 2, while row 3 splits into the
		// output-file label and its field.
		optionsPanel.add(contextCheckBox, new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 7, 0, 0), 0, 0));
		optionsPanel.add(timeCheckBox, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 0, 0), 0, 0));
		optionsPanel.add(outputFileField, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 12, 11, 11), 0, 0));
		optionsPanel.add(outputFileLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 11, 0), 10, 0));
		optionsPanel.add(threadCheckBox, new GridBagConstraints(0, 2, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 0, 0), 0, 0));
		filterPanel.add(errorCheckBox, new GridBagConstraints(0, 0, 1, 1, .5, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 7, 0, 0), 0, 0));
		filterPanel.add(infoCheckBox, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 0, 0), 0, 0));
		filterPanel.add(warningCheckBox, new GridBagConstraints(0, 2, 1, 1, 0, .5, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 24, 7, 0), 0, 0));
		// The OK button's weight of .5, with its EAST anchor, pushes both buttons toward the right
		// edge.
		buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		buttonPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
		mainPanel.add(sourcePanel, new GridBagConstraints(0, 2, 2, 1, 0, .5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 12, 0, 11), 0, 0));
		mainPanel.add(buttonPanel, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 11, 11), 0, 0));
		// "Center" is the BorderLayout constraint for the content pane, so mainPanel fills the
		// whole dialog.
		getContentPane().add(mainPanel, "Center");
		if (debugState != 0) {
			Trace.state++;
		}
	}

	/**
	 * Because the dialog is modal, setVisible blocks until OK or Cancel disposes it, and only then
	 * does the process exit.
	 */
	public static void main(String[] args) {
		JDialogTraceSettings trc = new JDialogTraceSettings((Frame) null, "Trace Settings", true);
		trc.setVisible(true);
		System.exit(0);
	}

	/**
	 * Listener target for the time checkbox; its state is read only when OK is pressed.
	 */
	void jCheckBoxTime_actionPerformed(ActionEvent e) {
	}

	/**
	 * Listener target for the filter combo; its selection is read only when OK is pressed.
	 */
	void jComboBoxFilter_actionPerformed(ActionEvent e) {
	}

	/**
	 * Saves changes and closes dialog.
	 */
	void jButtonOK_actionPerformed(ActionEvent e) {
		// Each checkbox is written as "true" or "false", which the constructor's Boolean parsing
		// reads back unchanged.
		settings.setProperty("trace.error", errorCheckBox.isSelected() ? "true" : "false");
		settings.setProperty("trace.info", infoCheckBox.isSelected() ? "true" : "false");
		settings.setProperty("trace.warning", warningCheckBox.isSelected() ? "true" : "false");
		settings.setProperty("trace.seconds", secondsCheckBox.isSelected() ? "true" : "false");
		settings.setProperty("trace.minutes", minutesCheckBox.isSelected() ? "true" : "false");
		settings.setProperty("trace.hours", hoursCheckBox.isSelected() ? "true" : "false");
		// Builds the format from the boxes as words that each end in a space. With time and thread
		// checked the result is "date time thread ", which the trim at the end stores as "date
		// time thread". With nothing checked an empty string is stored.
		String format = "";
		if (debugState == 0){
			if (timeCheckBox.isSelected()){
				format += "date time ";
			}
			if (contextCheckBox.isSelected()){
				format += "context ";
			}
			if (threadCheckBox.isSelected()){
				format += "thread ";
			}
		} else if (timeCheckBox.isSelected()){
			format += zkmToString("");
		}
		settings.setProperty("trace.format", format.trim());
		// The path is stored exactly as typed; the constructor trims it when loading.
		settings.setProperty("trace.outputfile", outputFileField.getText());
		// The combo's localized text is matched against the same resource strings that filled it,
		// and the fixed word is stored, so the saved value does not depend on the language in use.
		// Any text that matches neither name is stored as "none".
		String filterType = (String) filterCombo.getSelectedItem();
		if (debugState != 0){
			if (filterType.equalsIgnoreCase(resourceManager.getString(zkmToString("")))){
				settings.setProperty(zkmToString(""), zkmToString(""));
			}
			settings.setProperty(zkmToString(""), zkmToString(""));
		} else if (filterType.equalsIgnoreCase(resourceManager.getString("filter.inclusive"))){
			settings.setProperty("trace.filter", "inclusive");
		} else if (filterType.equalsIgnoreCase(resourceManager.getString("filter.exclusive"))){
			settings.setProperty("trace.filter", "exclusive");
		} else{
			settings.setProperty("trace.filter", "none");
		}
		// Both filter texts are stored untrimmed, like the output file.
		settings.setProperty("trace.filter.message", messageFilterField.getText());
		settings.setProperty("trace.filter.context", contextFilterField.getText());
		// This call must come after every setProperty above, because logging starts from the full
		// shared Properties.
		Trace.startLogging(settings);
		dispose();
		if (Trace.state != 0) {
			debugState++;
		}
	}

	/**
	 * Closes dialog without saving changes.
	 */
	void jButtonCancel_actionPerformed(ActionEvent e) {
		// Nothing is written to settings, so the next dialog shows the last values saved by OK.
		dispose();
	}

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String zkmToString(String s) {
		// Each character is XORed with one of five keys chosen by its index modulo 5; for example,
		// index 7 uses the key for position 2. XOR with the same key undoes itself, so applying
		// the method twice returns the input.
		char[] chars = s.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 9;
					break;
				case 1:
					key = 67;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 43;
					break;
			}
			chars[i] = (char) (c ^ key);
		}
		return new String(chars);
	}
}
