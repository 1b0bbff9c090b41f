package com.master.model;

/**
 * Settings of one rich text area field (M_RICH_TEXTAREA_PROP); the same data as a text area.
 */
public class RichTextAreaM extends TextAreaM {
}
