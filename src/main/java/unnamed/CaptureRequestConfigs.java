/*
 * Declares one shared ConfigOption under the captureRequestConfigurator key, typed as
 * Configurator, with null as its third argument.
 */
package unnamed;

public abstract class CaptureRequestConfigs {
    public static final ConfigOption CAPTURE_REQUEST_CONFIGURATOR_OPTION =
            new ConfigOption(
                    "camerax.core.appConfig.captureRequestConfigurator",
                    Configurator.class,
                    null);
}
