/*
 * Click callback carrying one string value, interpreted by whoever implements it.
 */
package solveren.infoanoir.com.solveren.listener;

public interface VideoListener {
    void onClick(String value);
}
