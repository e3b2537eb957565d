package LORLEVIO.Util;

/**
 * The accuracy record a page may hold (PageLayer.getaccuracy); no page of this app fills it.
 */
public class GetAccuracy {
}
