package com.zalbelix.editor;

import javax.swing.text.PlainDocument;

/** SKELETON: to be written (issue "Editor"). */
public final class TextDocument extends PlainDocument {
}
