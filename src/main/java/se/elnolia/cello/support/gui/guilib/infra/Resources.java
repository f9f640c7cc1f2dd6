package se.elnolia.cello.support.gui.guilib.infra;

import java.util.Properties;

/**
 * The resources of an application or a component: its bundles and its environment.
 */
public interface Resources
{
    String getLanguageBundleName();

    String getEnvironmentBundleName();

    String getToolTipBundleName();

    String getHelpBundleName();

    Properties getEnvironment();
}
