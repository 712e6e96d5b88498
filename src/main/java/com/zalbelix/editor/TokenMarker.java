/*
 * Keeps one saved scanner state per document line and turns a line of text into a linked list of
 * tokens, leaving the scanning itself to a subclass's markTokensImpl. markTokens passes in the
 * state stored for the line above, stores the returned end state for the line, and records in
 * changed whether that state moved, which isChanged reports. The subclass reports tokens through
 * addToken, which overwrites the nodes of one shared list from its head on each pass instead of
 * allocating new ones. markTokens then closes the list with an id-127 terminator. insertLines and
 * removeLines keep the per-line state array in step with line edits, and a nested class registers
 * built-in class metadata and method signatures into lists the caller supplies.
 */
package com.zalbelix.editor;

import com.zalbelix.model.MethodSignature;
import com.zalbelix.model.Metadata;
import com.zalbelix.model.ParamInfo;

import java.util.List;

import javax.swing.text.Segment;

public abstract class TokenMarker {

    protected TokenMarker() {
    }

    /**
     * Marks the line at lineIndex and returns the shared token list, which ends with a zero-length
     * id-127 token. Nodes after that terminator may be left over from earlier calls, so readers
     * must stop at id 127. For lineIndex >= lineCount the previous list is returned as it is.
     */
    public final Token markTokens(Segment segment, int lineIndex) {
        // For example, with 10 lines, a call for index 10 leaves every stored state, lastLine and
        // changed untouched, and returns whatever list the last real call built, or null if none
        // was built yet.
        if (lineIndex >= lineCount) {
            return firstToken;
        }
        // Clearing lastToken makes the first addToken call overwrite the head node, so this line's
        // tokens replace the previous ones from the start rather than being appended after them.
        lastToken = null;
        LineState lineState = lineInfo[lineIndex];
        LineState previous = lineIndex != 0 ? lineInfo[lineIndex - 1] : null;
        // Kept so the new end state can be compared with it below.
        byte oldState = lineState.state;
        byte newState = markTokensImpl(previous == null ? (byte) 0 : previous.state, segment);
        lineState.state = newState;
        // changed is recomputed unless the same line is marked again after a change, so the change
        // is not lost on a repeat pass. Example: a line at index 4 goes from state 0 to 2, so
        // changed becomes true; marking it again ends at 2, but lastLine is 4 and changed is true,
        // so it stays true.
        if (lastLine != lineIndex || !changed) {
            changed = oldState != newState;
        }
        lastLine = lineIndex;
        // The zero-length id-127 token is the terminator, and addToken lets it through despite its
        // zero length.
        addToken(0, (byte) 127);
        return firstToken;
    }

    /**
     * Makes room for count new lines at index, each with a fresh state-0 LineState. A count of
     * zero or less does nothing.
     */
    public final void insertLines(int index, int count) {
        if (count <= 0) {
            return;
        }
        // lineCount grows first, so the sizing below counts the new lines. Example: inserting 3
        // lines into an empty marker makes lineCount 3 and allocates 4 slots.
        lineCount += count;
        if (lineInfo == null) {
            lineInfo = new LineState[lineCount + 1];
        } else if (lineInfo.length <= lineCount) {
            // The shift binds looser than the addition, so this is (lineCount + 1) * 2. For
            // example, 10 lines give 22 slots, which leaves room for further inserts without
            // copying.
            LineState grown[] = new LineState[lineCount + 1 << 1];
            System.arraycopy(lineInfo, 0, grown, 0, lineInfo.length);
            lineInfo = grown;
        }
        // line is the first slot after the inserted block. Callers pass an index up to the old
        // line count, which keeps the copy length below from going negative.
        int line = index + count;
        // Moves the entries from index onward up by count. The tail beyond the array length is
        // dropped, which the growth step above allows for.
        System.arraycopy(lineInfo, index, lineInfo, line, lineInfo.length - line);
        // fresh states for the inserted lines
        for (line--; line >= index; line--) {

            lineInfo[line] = new LineState((byte) 0);
        }

    }

    /**
     * Drops count lines starting at index by shifting the later entries down. A count of zero or
     * less does nothing.
     */
    public final void removeLines(int index, int count) {
        if (count <= 0) {
            return;
        }
        // After this step, index points at the first line kept after the removed block, and the
        // copy moves it and everything after it down by count. Example: with 22 slots, removing 3
        // lines at index 2 copies slots 5 to 21 into 2 to 19. Slots 20 and 21 still hold their
        // previous entries, and the array never shrinks.
        index += count;
        lineCount -= count;
        System.arraycopy(lineInfo, index, lineInfo, index - count, lineInfo.length - index);
    }

    /**
     * Reflects the last markTokens call: true means a line's stored end state moved, which changes
     * the state the following line starts from.
     */
    public final boolean isChanged() {
        return changed;
    }

    /**
     * Implementations scan the line starting in the given state, report tokens through addToken,
     * and return the state at the line's end, which markTokens stores for that line.
     */
    protected abstract byte markTokensImpl(byte state, Segment line);

    protected final void addToken(int length, byte id) {
        // Ids 100 to 126 are refused, and markTokens uses 127 as the list terminator.
        if (id >= 100 && id <= 126) {
            throw new InternalError("Invalid id: " + id);
        }
        // Zero-length tokens add nothing, except the terminator, which must be written so that
        // readers know where this line's tokens stop.
        if (length == 0 && id != 127) {
            return;
        }
        // There are four cases: no list yet, so create the head; the first token of a new pass, so
        // overwrite the head; at the list's tail, so append a node; or inside nodes left from a
        // longer earlier line, so overwrite the next one. The list therefore grows only to the
        // longest line seen.
        if (firstToken == null) {
            firstToken = new Token(length, id);
            lastToken = firstToken;
        } else if (lastToken == null) // markTokens cleared lastToken: reuse the list from its head
        {
            lastToken = firstToken;
            firstToken.length = length;
            firstToken.id = id;
        } else if (lastToken.next == null) {
            lastToken.next = new Token(length, id);
            lastToken = lastToken.next;
        } else {
            lastToken = lastToken.next;
            lastToken.length = length;
            lastToken.id = id;
        }
    }


    private Token firstToken; // first token in the returned linked list
    private Token lastToken; // last token in the returned linked list
    /**
     * One saved end state per line, indexed by line number; after any insert it holds at least
     * lineCount + 1 slots, with spare slots beyond.
     */
    private LineState lineInfo[];
    private int lastLine = -1; // line passed to the previous markTokens call
    /**
     * Number of lines tracked; markTokens ignores any index at or above it.
     */
    private int lineCount;
    private boolean changed; // whether the end state of the marked line changed

    /**
     * Holds the end state that markTokensImpl returned for one line; markTokens reads it as the
     * start state of the next line.
     */
    public final class LineState {
        public byte state;

        public LineState(byte state) {
        }

        public LineState() {
        }

        /**
         * Adds the built-in classes and their method signatures to the given lists. The lists are
         * modified in place, and calling this twice adds everything twice. Each signature names
         * the class it belongs to.
         */
        public static void addDefinitions(List classMetadataList,
                                          List methodSignatureList) {
            // Integer, String, List and Map are registered by name only, with no method
            // signatures.
            Metadata intMetadata = new Metadata();
            intMetadata.setName("Integer");
            classMetadataList.add(intMetadata);

            Metadata stringMetadata = new Metadata();
            stringMetadata.setName("String");
            classMetadataList.add(stringMetadata);

            Metadata listMetadata = new Metadata();
            listMetadata.setName("List");
            classMetadataList.add(listMetadata);

            Metadata mapMetadata = new Metadata();
            mapMetadata.setName("Map");
            classMetadataList.add(mapMetadata);

            Metadata actionListenerMetadata = new Metadata();
            actionListenerMetadata.setName("ActionListener");
            // Of the classes registered here, only ActionListener is sealed, and it gets one
            // actionPerformed signature with no parameters.
            actionListenerMetadata.seal();
            classMetadataList.add(actionListenerMetadata);

            MethodSignature actionListenerActionPerformedSignature = new MethodSignature();
            actionListenerActionPerformedSignature
                    .setClassName("ActionListener");
            actionListenerActionPerformedSignature
                    .setName("actionPerformed");
            methodSignatureList.add(actionListenerActionPerformedSignature);

            Metadata buttonMetadata = new Metadata();
            buttonMetadata.setName("Button");
            // Button and Paint get the supertype GraphicalComponent, which is the parameter type that
            // Frame.addComponent and addPaintComponent ask for.
            buttonMetadata.setSuperType("GraphicalComponent");
            classMetadataList.add(buttonMetadata);

            // Each signature gets a class name, a method name and ParamInfo entries, each built
            // from a parameter name and a type name, added in the order written.
            MethodSignature buttonSetCaptionSignature = new MethodSignature();
            buttonSetCaptionSignature.setClassName("Button");
            buttonSetCaptionSignature.setName("setCaption");
            buttonSetCaptionSignature.addParameter(new ParamInfo("caption",
                    "String"));
            methodSignatureList.add(buttonSetCaptionSignature);

            MethodSignature buttonSetActionListenerSignature = new MethodSignature();
            buttonSetActionListenerSignature.setClassName("Button");
            buttonSetActionListenerSignature.setName("setActionListener");
            buttonSetActionListenerSignature.addParameter(new ParamInfo(
                    "actionListener", "ActionListener"));
            methodSignatureList.add(buttonSetActionListenerSignature);

            Metadata frameMetadata = new Metadata();
            frameMetadata.setName("Frame");
            classMetadataList.add(frameMetadata);

            MethodSignature frameAddComponentSignature = new MethodSignature();
            frameAddComponentSignature.setClassName("Frame");
            frameAddComponentSignature.setName("addComponent");
            frameAddComponentSignature.addParameter(new ParamInfo("component",
                    "GraphicalComponent"));
            frameAddComponentSignature.addParameter(new ParamInfo("column",
                    "Integer"));
            frameAddComponentSignature.addParameter(new ParamInfo("row",
                    "Integer"));
            methodSignatureList.add(frameAddComponentSignature);

            // addPaintComponent takes only the component, with no column or row.
            MethodSignature frameAddPaintComponentSignature = new MethodSignature();
            frameAddPaintComponentSignature.setClassName("Frame");
            frameAddPaintComponentSignature.setName("addPaintComponent");
            frameAddPaintComponentSignature.addParameter(new ParamInfo(
                    "component", "GraphicalComponent"));
            methodSignatureList.add(frameAddPaintComponentSignature);

            MethodSignature frameSetTitleSignature = new MethodSignature();
            frameSetTitleSignature.setClassName("Frame");
            frameSetTitleSignature.setName("setTitle");
            frameSetTitleSignature.addParameter(new ParamInfo("title", "String"));
            methodSignatureList.add(frameSetTitleSignature);

            // This signature, the four moveAllCellsColor signatures and removeAllImages take no
            // parameters.
            MethodSignature frameShowSignature = new MethodSignature();
            frameShowSignature.setClassName("Frame");
            frameShowSignature.setName("show");
            methodSignatureList.add(frameShowSignature);

            // Color gets three setters, each taking one Integer.
            Metadata colorMetadata = new Metadata();
            colorMetadata.setName("Color");
            classMetadataList.add(colorMetadata);

            MethodSignature colorSetRedSignature = new MethodSignature();
            colorSetRedSignature.setClassName("Color");
            colorSetRedSignature.setName("setRed");
            colorSetRedSignature.addParameter(new ParamInfo("red", "Integer"));
            methodSignatureList.add(colorSetRedSignature);

            MethodSignature colorSetGreenSignature = new MethodSignature();
            colorSetGreenSignature.setClassName("Color");
            colorSetGreenSignature.setName("setGreen");
            colorSetGreenSignature
                    .addParameter(new ParamInfo("green", "Integer"));
            methodSignatureList.add(colorSetGreenSignature);

            MethodSignature colorSetBlueSignature = new MethodSignature();
            colorSetBlueSignature.setClassName("Color");
            colorSetBlueSignature.setName("setBlue");
            colorSetBlueSignature.addParameter(new ParamInfo("blue", "Integer"));
            methodSignatureList.add(colorSetBlueSignature);

            // Image has no supertype and is the type taken by Paint.captureImage, Paint.setImage,
            // GifCreator.addImage and GifCreator.captureGif.
            Metadata imageMetadata = new Metadata();
            imageMetadata.setName("Image");
            classMetadataList.add(imageMetadata);

            MethodSignature imageReadImageFromDiskSignature = new MethodSignature();
            imageReadImageFromDiskSignature.setClassName("Image");
            imageReadImageFromDiskSignature.setName("readImageFromDisk");
            imageReadImageFromDiskSignature.addParameter(new ParamInfo(
                    "fileName", "String"));
            methodSignatureList.add(imageReadImageFromDiskSignature);

            MethodSignature imageWriteImageToDiskSignature = new MethodSignature();
            imageWriteImageToDiskSignature.setClassName("Image");
            imageWriteImageToDiskSignature.setName("writeImageToDisk");
            imageWriteImageToDiskSignature.addParameter(new ParamInfo(
                    "fileName", "String"));
            methodSignatureList.add(imageWriteImageToDiskSignature);

            Metadata paintMetadata = new Metadata();
            paintMetadata.setName("Paint");
            paintMetadata.setSuperType("GraphicalComponent");
            classMetadataList.add(paintMetadata);

            MethodSignature paintSetGridSizeSignature = new MethodSignature();
            paintSetGridSizeSignature.setClassName("Paint");
            paintSetGridSizeSignature.setName("setGridSize");
            paintSetGridSizeSignature.addParameter(new ParamInfo(
                    "numberOfColumns", "Integer"));
            paintSetGridSizeSignature.addParameter(new ParamInfo(
                    "numberOfRows", "Integer"));
            methodSignatureList.add(paintSetGridSizeSignature);

            MethodSignature paintCaptureImageSignature = new MethodSignature();
            paintCaptureImageSignature.setClassName("Paint");
            paintCaptureImageSignature.setName("captureImage");
            paintCaptureImageSignature
                    .addParameter(new ParamInfo("image", "Image"));
            methodSignatureList.add(paintCaptureImageSignature);

            MethodSignature paintSetImageSignature = new MethodSignature();
            paintSetImageSignature.setClassName("Paint");
            paintSetImageSignature.setName("setImage");
            paintSetImageSignature.addParameter(new ParamInfo("image", "Image"));
            methodSignatureList.add(paintSetImageSignature);

            MethodSignature paintSetPaintColorSignature = new MethodSignature();
            paintSetPaintColorSignature.setClassName("Paint");
            paintSetPaintColorSignature.setName("setPaintColor");
            paintSetPaintColorSignature
                    .addParameter(new ParamInfo("color", "Color"));
            methodSignatureList.add(paintSetPaintColorSignature);

            MethodSignature paintMoveAllCellsColorRightSignature = new MethodSignature();
            paintMoveAllCellsColorRightSignature.setClassName("Paint");
            paintMoveAllCellsColorRightSignature
                    .setName("moveAllCellsColorRight");
            methodSignatureList.add(paintMoveAllCellsColorRightSignature);

            MethodSignature paintMoveAllCellsColorLeftSignature = new MethodSignature();
            paintMoveAllCellsColorLeftSignature.setClassName("Paint");
            paintMoveAllCellsColorLeftSignature.setName("moveAllCellsColorLeft");
            methodSignatureList.add(paintMoveAllCellsColorLeftSignature);

            MethodSignature paintMoveAllCellsColorUpSignature = new MethodSignature();
            paintMoveAllCellsColorUpSignature.setClassName("Paint");
            paintMoveAllCellsColorUpSignature.setName("moveAllCellsColorUp");
            methodSignatureList.add(paintMoveAllCellsColorUpSignature);

            MethodSignature paintMoveAllCellsColorDownSignature = new MethodSignature();
            paintMoveAllCellsColorDownSignature.setClassName("Paint");
            paintMoveAllCellsColorDownSignature.setName("moveAllCellsColorDown");
            methodSignatureList.add(paintMoveAllCellsColorDownSignature);

            // replaceColor takes two Color values, oldColor first.
            MethodSignature paintReplaceColorSignature = new MethodSignature();
            paintReplaceColorSignature.setClassName("Paint");
            paintReplaceColorSignature.setName("replaceColor");
            paintReplaceColorSignature
                    .addParameter(new ParamInfo("oldColor", "Color"));
            paintReplaceColorSignature
                    .addParameter(new ParamInfo("newColor", "Color"));
            methodSignatureList.add(paintReplaceColorSignature);

            MethodSignature paintCapturePaintColorSignature = new MethodSignature();
            paintCapturePaintColorSignature.setClassName("Paint");
            paintCapturePaintColorSignature.setName("capturePaintColor");
            paintCapturePaintColorSignature
                    .addParameter(new ParamInfo("color", "Color"));
            methodSignatureList.add(paintCapturePaintColorSignature);

            // paintCell takes column before row, the same order as Frame.addComponent.
            MethodSignature paintPaintCellSignature = new MethodSignature();
            paintPaintCellSignature.setClassName("Paint");
            paintPaintCellSignature.setName("paintCell");
            paintPaintCellSignature.addParameter(new ParamInfo("column",
                    "Integer"));
            paintPaintCellSignature.addParameter(new ParamInfo("row", "Integer"));
            methodSignatureList.add(paintPaintCellSignature);

            // GifCreator has no supertype; its four signatures take an Image, an Integer, an Image
            // and nothing, in turn.
            Metadata gifCreatorMetadata = new Metadata();
            gifCreatorMetadata.setName("GifCreator");
            classMetadataList.add(gifCreatorMetadata);

            MethodSignature gifCreatorAddImageSignature = new MethodSignature();
            gifCreatorAddImageSignature.setClassName("GifCreator");
            gifCreatorAddImageSignature.setName("addImage");
            gifCreatorAddImageSignature
                    .addParameter(new ParamInfo("image", "Image"));
            methodSignatureList.add(gifCreatorAddImageSignature);

            MethodSignature gifCreatorSetDelaySignature = new MethodSignature();
            gifCreatorSetDelaySignature.setClassName("GifCreator");
            gifCreatorSetDelaySignature.setName("setDelay");
            gifCreatorSetDelaySignature
                    .addParameter(new ParamInfo("delay", "Integer"));
            methodSignatureList.add(gifCreatorSetDelaySignature);

            MethodSignature gifCreatorCaptureGifSignature = new MethodSignature();
            gifCreatorCaptureGifSignature.setClassName("GifCreator");
            gifCreatorCaptureGifSignature.setName("captureGif");
            gifCreatorCaptureGifSignature.addParameter(new ParamInfo(
                    "gifImage", "Image"));
            methodSignatureList.add(gifCreatorCaptureGifSignature);

            MethodSignature gifCreatorRemoveAllImagesSignature = new MethodSignature();
            gifCreatorRemoveAllImagesSignature.setClassName("GifCreator");
            gifCreatorRemoveAllImagesSignature.setName("removeAllImages");
            methodSignatureList.add(gifCreatorRemoveAllImagesSignature);
        }
    }
}
