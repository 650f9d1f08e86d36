/*
 * Plain mutable holder of three display strings, each null until set.
 */
package app.credentials;

public final class Credentials {


    public String title;
    public String summary;
    public String footer;

}
