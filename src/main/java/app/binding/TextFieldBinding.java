/*
 * Lets a view read and write one setting as a string, without saving anything itself.
 */
package app.binding;

/**
 * One setting shown in a view as text: the view starts from getValue and hands each change to
 * setValue.
 */
public interface TextFieldBinding {
    void setValue(String value);

    String getValue();
}
