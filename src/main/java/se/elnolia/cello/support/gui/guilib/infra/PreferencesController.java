/*
 * Fills the Preferences view from the current settings and writes the chosen ones back. init loads
 * the language, look-and-feel, log-level and trace choices, selects the entries that match the
 * running application, Log and UIManager, and registers itself on the OK, Apply and Cancel
 * buttons. apply pushes the log settings to Log and switches the look and feel and the application
 * locale only when they differ from the current ones. Combo indexes line up with the languages and
 * lookAndFeels arrays, and apply relies on that.
 */
package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;

import se.elnolia.cello.support.gui.guilib.comp.Log;

/**
 * Controller of the Preferences dialog: the language (of those the environment's gsl.languages
 * lists), the look and feel, and the log settings of the running application. OK applies and
 * closes, Apply applies, Cancel closes; the Help button opens its help.
 */
class PreferencesController extends AbstractDialogController implements ActionListener
{
    private PreferencesView view;
    private String[] languages;
    private LookAndFeelInfo[] lookAndFeels = UIManager.getInstalledLookAndFeels();

    protected void init()
    {
        view = (PreferencesView) getView();
        // A missing gsl.languages gives just "en". Entries are trimmed where they are used, so a
        // list like "en, sv" works.
        languages = getApplication().getEnvironment().getProperty("gsl.languages", "en").split(",");
        for (int i = 0; i < languages.length; i++)
        {
            Locale locale = new Locale(languages[i].trim());
            view.language.addItem(locale.getDisplayLanguage(locale));
            // Matching is by language code only, so a country or variant in either locale is
            // ignored.
            if (locale.getLanguage().equals(getApplication().getLocale().getLanguage()))
            {
                view.language.setSelectedIndex(i);
            }
        }
        for (int i = 0; i < lookAndFeels.length; i++)
        {
            view.lookAndFeel.addItem(lookAndFeels[i].getName());
            if (lookAndFeels[i].getClassName().equals(UIManager.getLookAndFeel().getClass().getName()))
            {
                view.lookAndFeel.setSelectedIndex(i);
            }
        }
        // No presentations to choose from
        view.presentationLabel.setVisible(false);
        view.presentation.setVisible(false);
        // Adds items 0 through Log.TRACE, so each item's index equals its level.
        for (int level = 0; level <= Log.TRACE; level++)
        {
            view.logLevel.addItem(Integer.valueOf(level));
        }
        view.logLevel.setSelectedItem(Integer.valueOf(Log.getLogLevel()));
        view.traceTypes.addItem(getPresenter().getLanguageManager().getString("GSL_OFF", null));
        view.traceTypes.addItem(getPresenter().getLanguageManager().getString("GSL_ON", null));
        // Index 0 means off and 1 means on, the same convention apply reads back.
        view.traceTypes.setSelectedIndex(Log.isTracing() ? 1 : 0);
        view.logToStdOutCheckB.setSelected(Log.isLogToStdOut());
        view.logToFileCheckB.setSelected(Log.isLogToFile());
        view.fileIdTextB.setText(Log.getLogFileId());
        view.okButton.addActionListener(this);
        view.applyButton.addActionListener(this);
        view.cancelButton.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e)
    {
        // OK applies and then closes, Apply only applies, and Cancel only closes.
        if (e.getSource() != view.cancelButton)
        {
            apply();
        }
        if (e.getSource() != view.applyButton)
        {
            stopDialog();
        }
    }

    private void apply()
    {
        Log.setLogLevel(((Integer) view.logLevel.getSelectedItem()).intValue());
        Log.setTracing(view.traceTypes.getSelectedIndex() == 1);
        Log.setLogToStdOut(view.logToStdOutCheckB.isSelected());
        Log.setLogToFile(view.logToFileCheckB.isSelected());
        String lookAndFeel = lookAndFeels[view.lookAndFeel.getSelectedIndex()].getClassName();
        if (!lookAndFeel.equals(UIManager.getLookAndFeel().getClass().getName()))
        {
            try
            {
                UIManager.setLookAndFeel(lookAndFeel);
                // Every open window is refreshed, so windows already shown take the new look as
                // well as later ones.
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++)
                {
                    SwingUtilities.updateComponentTreeUI(windows[i]);
                }
            }
            catch (Exception ex)
            {
                // A failed switch is logged, and the locale step still runs.
                Log.logError("Cannot set the look and feel " + lookAndFeel, ex);
            }
        }
        Locale locale = new Locale(languages[view.language.getSelectedIndex()].trim());
        // Compared by language code, as in init, so setLocale runs only when the language really
        // changes.
        if (!locale.getLanguage().equals(getApplication().getLocale().getLanguage()))
        {
            getApplication().setLocale(locale);
        }
    }
}
