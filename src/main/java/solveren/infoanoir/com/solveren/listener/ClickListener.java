/*
 * Callback that receives a single string from a click. Each implementer decides what the value
 * means.
 */
package solveren.infoanoir.com.solveren.listener;

public interface ClickListener {
    void onClick(String value);
}
