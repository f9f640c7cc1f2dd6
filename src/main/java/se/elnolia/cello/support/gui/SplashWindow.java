package se.elnolia.cello.support.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

import se.elnolia.cello.support.gui.guilib.comp.IconHelper;

/**
 * Undecorated startup window, reached through getInstance. The set methods fill in text and images
 * after construction.
 */
public class SplashWindow extends JWindow implements KeyListener {
    private static final long serialVersionUID = 1348159125170590658L;

    /**
     * Pressing this key selects the Options button, the same as clicking it.
     */
    private static final int OPTIONS_HOTKEY = KeyEvent.VK_F8;
    /**
     * waitForOptionButton polls every 100 ms, so this allows 60 polls.
     */
    private static final int OPTIONS_WAIT_SECONDS = 6;
    private static final String PRODUCT  = "EMAS";
    private static final String EMAS_VERSION = "N/A";
    private static final String LICENCE_TO = "N/A";
    private static final String LICENCE_COMPANY = "   N/A";
    private static final String LICENCE_NUMBER = "   N/A";
    private static final String PRODUCT_GIF = "product_GIF";

    private static final String COPYRIGHT = "N/A";

    // -------------------------------------------------------------------------
    // Field section -----------------------------------------------------------
    // -------------------------------------------------------------------------
    protected JPanel splashPanel;

    protected boolean optionButtonClicked = false;

    // Elements
    protected JToggleButton optionsButton = null;

    protected JLabel statusBar = null;

    protected JLabel productName = null;

    protected JLabel version = null;

    protected JLabel licenseTo = null;

    protected JLabel licenseName = null;

    protected JLabel licenseCompany = null;

    protected JLabel licenseNumber = null;

    protected JLabel copyrightLabel = null;

    protected JLabel fm_progressBar = null;

    protected JLabel fm_ericssonLogo = null;

    protected JLabel fm_picture = null;

    private JLabel picture = null;

    private JLabel logo = null;

    private JLabel progress = null;

    /**
     * Static, so it outlives removeSplash; getInstance then returns the disposed window.
     */
    static SplashWindow instance;

    static ResourceBundle bundle;

    static Properties prop = null;

    protected JPanel southPanel = null;

    protected JPanel fm_textPanel = null;

    // -------------------------------------------------------------------------
    // Constructors section ----------------------------------------------------
    // -------------------------------------------------------------------------
    private SplashWindow() {
        // All labels start with no text; the set methods supply it later.
        initialize(null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * Returns the shared splash window, creating it on first use.
     */
    public static SplashWindow getInstance() {
        // The check and create are not synchronized, so the first call must come from one thread
        // only.
        if (instance == null) {
            instance = new SplashWindow();
        }
        return instance;
    }

    /**
     * This method displays this SplashWindow centered on the screen.
     */
    public void displaySplash() {
        Container contentPane = getContentPane();

        contentPane.add(splashPanel, BorderLayout.CENTER);
        // Packs before reading sizes so the window takes its preferred size.
        pack();

        // Center the window on the screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension labelSize = splashPanel.getPreferredSize();
        // Example: a 1920 x 1080 screen and the 570 x 296 panel give a location of (675, 392).
        setLocation(screenSize.width / 2 - (labelSize.width / 2), screenSize.height / 2
                - (labelSize.height / 2));

        setVisible(true);
        toFront();
        // Focus lets the key listener receive the options hotkey.
        requestFocus();
    }

    /**
     * This method removes this SplashWindow. This method must be called in the end of
     * any loading.
     */
    public void removeSplash() {
        setVisible(false);
        dispose();
    }

    /**
     * This method initializes this object
     * @param aProductName
     *            The name of the product to display
     * @param aVersion
     *            The version of the product
     * @param aLicenseTo
     *            The licensed company name
     * @param aLicenseName
     *            The license name text
     * @param aLicenseCompany
     *            The licensed company name text
     * @param aLicenseNumber
     *            The licence number text
     * @param aCopyrightLabel
     *            The copyright label
     * @param aProductImageSource
     *            jar path for the product image picture
     * @param aLogoImageSource
     *            jar path for the logo image picture
     * @param aProgressBarSource
     *            jar path for the progress bar picture.
     */
    private void initialize(String aProductName, String aVersion, String aLicenseTo,
            String aLicenseName, String aLicenseCompany, String aLicenseNumber,
            String aCopyrightLabel, String aProductImageSource, String aLogoImageSource,
            String aProgressBarSource) {

        // Create labels

        productName = new JLabel();
        version = new JLabel();

        licenseTo = new JLabel();
        licenseName = new JLabel();
        licenseCompany = new JLabel();
        licenseNumber = new JLabel();

        copyrightLabel = new JLabel();

        statusBar = new JLabel();

        fm_progressBar = new JLabel();
        fm_ericssonLogo = new JLabel();
        fm_picture = new JLabel();

        productName.setForeground(new Color(0, 0, 0));

        version.setFont(new Font("Arial", Font.PLAIN, 11));
        version.setForeground(new Color(102, 102, 102));

        licenseTo.setFont(new Font("Arial", Font.PLAIN, 9));
        licenseTo.setForeground(new Color(0, 0, 0));

        licenseName.setFont(new Font("Arial", Font.PLAIN, 9));
        licenseName.setForeground(new Color(0, 0, 0));

        licenseCompany.setFont(new Font("Arial", Font.PLAIN, 9));
        licenseCompany.setForeground(new Color(0, 0, 0));

        licenseNumber.setFont(new Font("Arial", Font.PLAIN, 9));
        licenseNumber.setForeground(new Color(0, 0, 0));

        // Initiate GUI colmponents

        splashPanel = new JPanel(new BorderLayout());

        // The panel size sets the window size: the 199-pixel picture column on the west leaves 371
        // pixels for the text column.
        splashPanel.setPreferredSize(new Dimension(570, 296));
        splashPanel.setBorder(new BevelBorder(BevelBorder.RAISED, new Color(128, 128, 128),
                new Color(0, 0, 0)));

        fm_textPanel = new JPanel(new BorderLayout());
        fm_textPanel.setBackground(Color.white);

        statusBar.setFont(new Font("Arial", Font.PLAIN, 9));
        statusBar.setForeground(new Color(0, 0, 0));

        JPanel textPanel = new JPanel();

        textPanel.setBackground(Color.white);
        textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));

        textPanel.add(Box.createVerticalStrut(10));
        textPanel.add(productName);

        textPanel.add(Box.createVerticalStrut(10));
        textPanel.add(version);

        textPanel.add(Box.createVerticalStrut(30));
        textPanel.add(licenseTo);
        textPanel.add(licenseName);
        textPanel.add(licenseCompany);
        textPanel.add(licenseNumber);

        textPanel.add(Box.createVerticalStrut(30));
        textPanel.add(statusBar);

        optionsButton = new JToggleButton("Options");
        // Swaps the visible border for an empty one with the same insets, so the button keeps its
        // size.
        optionsButton.setBorder(new EmptyBorder(optionsButton.getInsets()));
        // Stays disabled until waitForOptionButton or enableOptionsButton turns it on.
        optionsButton.setEnabled(false);

        southPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        copyrightLabel.setFont(new Font("Arial", Font.PLAIN, 7));
        copyrightLabel.setForeground(new Color(102, 102, 102));

        // Placeholder until setProgressBarImage puts fm_progressBar in its place.
        progress = new JLabel("    Loading image...");
        progress.setPreferredSize(new Dimension(273, 20));
        progress.setForeground(Color.black);
        southPanel.add(progress);
        southPanel.add(optionsButton);
        southPanel.add(copyrightLabel);

        southPanel.setPreferredSize(new Dimension(366, 60));
        southPanel.setBackground(Color.white);

        fm_textPanel.add(Box.createHorizontalStrut(15), BorderLayout.WEST);

        // Placeholder until setLogoImage puts fm_ericssonLogo in its place.
        logo = new JLabel("      Loading image...");
        logo.setPreferredSize(new Dimension(344, 43));
        logo.setForeground(Color.black);

        fm_textPanel.add(logo, BorderLayout.NORTH);
        fm_textPanel.add(textPanel, BorderLayout.CENTER);
        fm_textPanel.add(southPanel, BorderLayout.SOUTH);

        // Placeholder until setProductImage puts fm_picture in its place; its height equals the
        // panel height.
        picture = new JLabel("     Loading image...");
        picture.setPreferredSize(new Dimension(199, 296));
        picture.setOpaque(true);
        picture.setBackground(Color.white);
        picture.setForeground(Color.black);

        splashPanel.add(picture, BorderLayout.WEST);
        splashPanel.add(fm_textPanel, BorderLayout.CENTER);

        // The hotkey is handled on the window itself, so it works only while the window has focus.
        addKeyListener(this);

    }

    /**
     * This waits for Options button
     */
    public boolean waitForOptionButton() {

        // Blocks the calling thread for about six seconds. It must not run on the event dispatch
        // thread, where the button could not be clicked and the window would not repaint.
        boolean timeOut = false;
        
        int i = 0;
        // Only the flag is reset, not the button. A selection made earlier, for instance by the
        // hotkey, is seen on the first poll and ends the wait at once.
        optionButtonClicked = false;
        
        optionsButton.setEnabled(true);
        // wait for option button
        try {
            // An interrupt ends the wait early and returns the state read at the last poll, with
            // the thread's interrupt flag set again.
            while (!optionButtonClicked && !timeOut)
                {
                optionButtonClicked = optionsButton.isSelected();
                Thread.sleep(100);
                // With 6 seconds the 61st sleep ends the loop, about 6.1 seconds after the start.
                if (++i > OPTIONS_WAIT_SECONDS * 10)
                    timeOut = true;
            }
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
        }
        // Disabled again whether the wait ended by click, timeout or interrupt.
        optionsButton.setEnabled(false);
        return optionButtonClicked;
    } 

    // KeyListener interface method. Selects the options button upon
    // 'OPTIONS_HOTKEY' hotkey command
    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();

        // setSelected changes the state even while the button is disabled, so the hotkey also
        // counts before a wait starts.
        if (keyCode == OPTIONS_HOTKEY)
            optionsButton.setSelected(true);
    }

    // KeyListener interface method
    public void keyReleased(KeyEvent e) {
    }

    // KeyListener interface method
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Enables the Options button on splashWindow.
     */
    public void enableOptionsButton() {
        optionsButton.setEnabled(true);
    }

    /**
     * Sets a new text at the loading splashWindow's Product Name field.
     * @param productNameStr
     *            The new product name to be set
     */
    public void setProductName(String productNameStr) {
        // Names of up to 22 characters get 30-point text, longer ones 20-point; a null name throws
        // NullPointerException.
        if (productNameStr.length() < 23) {
            productName.setFont(new Font("Arial", Font.PLAIN, 30));
        } else {
            productName.setFont(new Font("Arial", Font.PLAIN, 20));
        }
        productName.setText(productNameStr);
        productName.repaint();
    }

    /**
     * Sets a new text at the loading splashWindow's Version field.
     * @param newVersion
     *            The new version name to be set
     */
    public void setVersion(String newVersion) {
        version.setText(newVersion);
        version.repaint();
    }

    /**
     * Sets a new text at the loading splashWindow's LicenseTo field.
     * @param newLicenseTo
     *            The new LicenseTo name to be set
     */
    public void setLicenseTo(String newLicenseTo) {
        licenseTo.setText(newLicenseTo);
        licenseTo.repaint();
    }

    /**
     * Sets a new text at the loading splashWindow's LicenseName field.
     * @param newLicenseName
     *            The new LicenceName name to be set
     */
    public void setLicenseName(String newLicenseName) {
        licenseName.setText(newLicenseName);
        licenseName.repaint();
    }

    /**
     * Sets a new text at the loading splashWindow's LicenceCompany field.
     * @param newLicenseCompany
     *            The new LicenceCompany name to be set
     */
    public void setLicenseCompany(String newLicenseCompany) {
        licenseCompany.setText(newLicenseCompany);
        licenseCompany.repaint();
    }

    /**
     * Sets a new text at the loading splashWindow's LicenceNubmer field.
     * @param newLicenceNumber
     *            The new LicenceNumber name to be set
     */
    public void setLicenseNumber(String newLicenceNumber) {
        licenseNumber.setText(newLicenceNumber);
        licenseNumber.repaint();
    }

    /**
     * Sets the Copyright field's text.
     * @param newCopyrightLabel
     *            The new Copyright name to be set
     */
    public void setCopyrightLabel(String newCopyrightLabel) {
        copyrightLabel.setText(newCopyrightLabel);
        copyrightLabel.repaint();
    }

    /**
     * Sets the status field's text.
     * @param newStatus
     *            The new StatusBar name to be set
     */
    public void setStatusBar(String newStatus) {
        statusBar.setText(newStatus);
        statusBar.repaint();
    }

    /**
     * Sets the progress bar's image.
     * 
     * @param source
     *            jar path for the new progres bar image.
     */
    public void setProgressBarImage(String source) {

        // The cast assumes IconHelper returns an ImageIcon; any other Icon type throws
        // ClassCastException.
        ImageIcon aProgressBar = (ImageIcon) IconHelper.createIcon(source);
        
        southPanel.remove(progress);
        southPanel.remove(optionsButton);
        southPanel.remove(copyrightLabel);
        southPanel.add(fm_progressBar);
        southPanel.add(optionsButton);
        southPanel.add(copyrightLabel);
        fm_progressBar.setIcon(aProgressBar);
        fm_progressBar.repaint();
    }

    /**
     * Sets the logo image.
     * 
     * @param source
     *            jar path for the new logo image.
     */
    public void setLogoImage(String source) {

        ImageIcon aLogoImage = (ImageIcon) IconHelper.createIcon(source);
        // The image label takes the placeholder's NORTH slot; BorderLayout holds one component per
        // slot.
        fm_textPanel.remove(logo);
        fm_textPanel.add(fm_ericssonLogo, BorderLayout.NORTH);
        fm_ericssonLogo.setIcon(aLogoImage);
        fm_ericssonLogo.repaint();
    }

    /**
     * This sets the picture to be paned
     * @param source
     *            jar path for the image to be dwelled on the design
     */
    public void setProductImage(String source) {

        ImageIcon aProductImage = (ImageIcon) IconHelper.createIcon(source);
        splashPanel.remove(picture);
        splashPanel.add(fm_picture, BorderLayout.WEST);
        fm_picture.setIcon(aProductImage);
        fm_picture.repaint();
    }

    /**
     * This sets the resource bundle for the splash window
     * 
     * @param bundle_in
     *            The resource bundle to be set
     */
    public static void setBundle(ResourceBundle bundle_in) {
        // Static, so every SplashWindow shares the same bundle.
        bundle = bundle_in;
    }

    /**
     * This returns the currenty ResourceBundle of the splash window
     * 
     * @return The current resource bundle
     */
    public ResourceBundle getResourceBundle() {
        return bundle;
    }

    public static void setProperties(Properties properties) {
        // Static like the bundle, so it is shared by all instances.
        prop = properties;
    }

    public void hideOptionsButton() {
        optionsButton.setVisible(false);
    }

    public void displayOptionsButton() {
        optionsButton.setVisible(true);
    }

}
