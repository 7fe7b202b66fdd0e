package nl.privoro;

/**
 * Namespace of the app's own layout attributes (xmlns:app="http://schemas.android.com/apk/res-auto"),
 * read with AttributeSet.getAttributeValue.
 */
public final class Constants
{
    public static final String XML_NAMESPACE = "http://schemas.android.com/apk/res-auto";
}
