/*
 * Adapts the font chooser dialog to the editor font. When the dialog opens, it preselects the
 * current editor font's family, size and style. On save, it applies the chosen font to the IDE and
 * to the shared text area settings.
 */
package com.zalbelix.dialogs;

import com.zalbelix.IdeFrame;
import com.zalbelix.editor.TextAreaCustomSettings;

import java.awt.Font;

public final class EditorSettingsDialog extends FontChooserDialog {

    public EditorSettingsDialog(IdeFrame ide) {
        super(ide);
    }

    /**
     * Writes the same selected font to two places, the live editor and the custom settings object,
     * so that both hold it.
     */
    @Override
    protected final void saveFont() {
        this.ide.setEditorFont(this.getSelectedFont());
        TextAreaCustomSettings.getCustomSettings().font = this.getSelectedFont();
    }

    @Override
    protected final void initLayout() {
        Font font = this.ide.getEditorFont();
        // Selects only the first family item equal to the font's family; if none matches, the list
        // selection is left unchanged.
        for (int i = 0; i < this.familyList.getItemCount(); i++) {
            if (this.familyList.getItem(i).equals(font.getFamily())) {
                this.familyList.select(i);
                break;
            }
        }

        for (int i = 0; i < this.sizeList.getItemCount(); i++) {
            // Sizes are compared as text, so an editor size of 12 matches only the item "12".
            if (sizeList.getItem(i).equals("" + font.getSize())) {
                this.sizeList.select(i);
                break;
            }
        }

        // Style boxes are only switched on here, never cleared.
        if (font.isBold()) {
            this.boldBox.setState(true);
        }
        if (font.isItalic()) {
            this.italicBox.setState(true);
        }
    }
}
