/*
 * Builds a freehand painting panel around a PaintTable grid. The grid sits in a scroll pane in the
 * centre, a JColorChooser with a colour swatch sits on top, and an extra chooser tab captures the
 * grid into a zoomable preview. The public methods forward to the PaintTable, turning
 * ZalbelixColor values into AWT colours. The paint colour is kept in step both ways: a chooser
 * selection sets the table colour and the swatch, and the table's colour-change callback sets the
 * chooser.
 */
package com.zalbelix.runtime;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Diese Klasse stellt Methoden für die Freihandzeichnung bereit.
 */
public class ZalbelixPaint extends JPanel implements ZalbelixGraphicalComponent, PaintColorChangedEventListener
{
    /**
     * Created in the constructor before any sub-panel is built, because the forwarding methods and
     * both colour listeners use it.
     */
    private PaintTable paintTable;
    private ZalbelixImage image;
    private JColorChooser chooser;
    private JPanel previewColor;
    /**
     * Initialised at declaration, so it already exists when the constructor builds the preview tab
     * that puts it in a scroll pane.
     */
    private ImageViewPanel previewPanel = new ImageViewPanel();

    public ZalbelixPaint()
    {
        setLayout(new BorderLayout());
        setSize(new Dimension(500, 500));
        setPreferredSize(new Dimension(500, 500));
        paintTable = new PaintTable();
        // Registers this panel so colour changes made inside the table reach the chooser through
        // paintColorChanged.
        paintTable.addDrawingColorEventListener(this);
        // Order matters: addCaptureAndPreviewPanel uses chooser and previewColor, which
        // addColorChooserPanel creates; swapping the two calls gives a NullPointerException.
        addPaintTablePanel();
        addColorChooserPanel();
        addCaptureAndPreviewPanel();
    }

    /**
     * {@link PaintTable}
     */
    public void setGridSize(int width, int height)
    {
        paintTable.setGridSize(width, height);
    }

    /**
     * {@link PaintTable}
     */
    public void captureImage(ZalbelixImage image)
    {
        // With a null target or no table nothing happens; otherwise the target's image is replaced
        // by a fresh snapshot of the grid.
        if (image != null && paintTable != null)
        {
            image.setImage(paintTable.captureImage());
        }
    }

    /**
     * {@link PaintTable}
     */
    public void setImage(ZalbelixImage image)
    {
        // The reference is kept so getComponent can load its current content into the table again
        // later.
        this.image = image;
        paintTable.setImage(image.getImage());
    }

    /**
     * {@link PaintTable}
     */
    public void capturePaintColor(ZalbelixColor color)
    {
        // Only the red, green and blue parts are copied; the table colour's alpha is not carried
        // over.
        color.setRed(paintTable.getPaintColor().getRed());
        color.setGreen(paintTable.getPaintColor().getGreen());
        color.setBlue(paintTable.getPaintColor().getBlue());
    }

    /**
     * {@link PaintTable}
     */
    public void setPaintColor(ZalbelixColor color)
    {
        // AWT Color throws IllegalArgumentException when a component lies outside 0 to 255.
        Color c = new Color(color.getRed(), color.getGreen(), color.getBlue());
        paintTable.setPaintColor(c);
    }

    /**
     * {@link PaintTable}
     */
    public void replaceColor(ZalbelixColor oldColor, ZalbelixColor newColor)
    {
        Color oldAwtColor = new Color(oldColor.getRed(), oldColor.getGreen(), oldColor.getBlue());
        Color newAwtColor = new Color(newColor.getRed(), newColor.getGreen(), newColor.getBlue());
        paintTable.replaceColor(oldAwtColor, newAwtColor);
    }

    /**
     * {@link PaintTable}
     */
    public void paintCell(int column, int row)
    {
        // Only upper bounds are checked, against the column and row counts. For example, with 10
        // columns, column 11 prints the message below and paints nothing.
        if (paintTable.getNumberOfColumns() >= column && paintTable.getNumberOfRows() >= row)
        {
            paintTable.paintCell(column, row);
        }
        else
        {
            System.out.println("Systemnachricht: Farbe für Zelle kann nicht gesetzt werden. Zelle nicht vorhanden. Spalte:" + column + " Zeile:" + row);
        }
    }

    /**
     * {@link PaintTable}
     */
    public void moveAllCellsColorRight()
    {
        paintTable.moveAllCellsColorRight();
    }

    /**
     * {@link PaintTable}
     */
    public void moveAllCellsColorLeft()
    {
        paintTable.moveAllCellsColorLeft();
    }

    /**
     * {@link PaintTable}
     */
    public void moveAllCellsColorUp()
    {
        paintTable.moveAllCellsColorUp();
    }

    /**
     * {@link PaintTable}
     */
    public void moveAllCellsColorDown()
    {
        paintTable.moveAllCellsColorDown();
    }

    private void addPaintTablePanel()
    {
        JScrollPane slidePane = new JScrollPane();
        slidePane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Adding to the viewport makes the table's component the scrolled view.
        slidePane.getViewport().add(paintTable.getComponent());
        add(slidePane, BorderLayout.CENTER);
    }

    private void addColorChooserPanel()
    {
        JPanel colorWithPreviewPanel = new JPanel();
        colorWithPreviewPanel.setLayout(new BorderLayout());
        chooser = new JColorChooser();
        previewColor = new JPanel();
        previewColor.setPreferredSize(new Dimension(20, 100));
        // An empty panel replaces the chooser's built-in preview; the swatch to the west shows the
        // colour instead.
        chooser.setPreviewPanel(new JPanel());
        chooser.setVisible(true);
        chooser.getSelectionModel().addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent ce)
            {
                // Runs on every selection change, including those caused by chooser.setColor in
                // paintColorChanged, so table and swatch follow the chooser.
                paintTable.setPaintColor(chooser.getColor());
                previewColor.setBackground(chooser.getColor());
            }
        });
        // Gives the swatch the chooser's starting colour before any change event has fired.
        previewColor.setBackground(chooser.getColor());
        colorWithPreviewPanel.add(previewColor, BorderLayout.WEST);
        colorWithPreviewPanel.add(chooser, BorderLayout.CENTER);
        add(colorWithPreviewPanel, BorderLayout.NORTH);
    }

    public void addCaptureAndPreviewPanel()
    {
        chooser.addChooserPanel(new AbstractColorChooserPanel()
        {

            // Holds the most recent snapshot taken with the Capture button.
            BufferedImage image;

            @Override
            public String getDisplayName()
            {
                return "Vorschau";
            }

            @Override
            public Icon getSmallDisplayIcon()
            {
                return null;
            }

            @Override
            public Icon getLargeDisplayIcon()
            {
                return null;
            }

            // Left empty, so this tab does not react to colour selection changes.
            @Override
            public void updateChooser()
            {
            }

            // Called when the panel is installed into the chooser, that is during addChooserPanel,
            // so the buttons and preview exist once the constructor finishes.
            @Override
            protected void buildChooser()
            {
                this.setLayout(new BorderLayout());
                JButton capture = new JButton("Capture");
                capture.setMaximumSize(new Dimension(80, 20));
                capture.addActionListener(new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        // The snapshot is shown at the preview's current scale factor, not reset
                        // to 1.
                        image = paintTable.captureImage();
                        setPreviewImage(image);
                    }
                });

                JButton scaleUp = new JButton("Scale Up");
                scaleUp.setMaximumSize(new Dimension(80, 20));
                scaleUp.addActionListener(new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        previewPanel.enlarge();
                    }
                });

                JButton scaleDown = new JButton("Scale Down");
                scaleDown.setMaximumSize(new Dimension(80, 20));
                scaleDown.addActionListener(new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        previewPanel.scaleDown();
                    }
                });

                JPanel imagePanel = new JPanel();
                int width = 400;
                int height = 200;
                imagePanel.setLayout(new BorderLayout());
                imagePanel.setPreferredSize(new Dimension(width, height));

                JPanel buttonPanel = new JPanel();
                buttonPanel.add(capture);
                buttonPanel.add(scaleUp);
                buttonPanel.add(scaleDown);

                add(buttonPanel, BorderLayout.NORTH);

                JScrollPane scrollPane = new JScrollPane();
                scrollPane.getViewport().add(previewPanel);
                scrollPane.setMaximumSize(new Dimension(width, height));
                imagePanel.add(scrollPane, BorderLayout.CENTER);

                add(imagePanel, BorderLayout.CENTER);
            }
        });
        // Syncs the swatch again with the chooser colour after the new tab has been added.
        previewColor.setBackground(chooser.getColor());
    }

    private void setPreviewImage(BufferedImage image)
    {
        previewPanel.setImage(image);
    }

    public class ImageViewPanel extends JPanel
    {

        /**
         * Read on the first paint only and reused after that, so later border changes do not move
         * the image.
         */
        Insets insets;
        Image originalImage, currentImage;
        /**
         * Whole-number zoom relative to the original image; scaleDown keeps it at 1 or more.
         */
        int scaleFactor = 1;

        @Override
        public void paint(Graphics g)
        {
            super.paint(g); // Zeichne den Standard-Krams
            if (insets == null)
            {
                insets = getInsets();
            }
            g.drawImage(currentImage, insets.left, insets.top, this);
        }

        public void enlarge()
        {
            if (currentImage == null)
            {
                return;
            }

            scaleFactor++;
            // Width is the original width times the factor. For example, 40 pixels at factor 3
            // gives 120, and the height of -1 keeps the aspect ratio.
            currentImage = originalImage.getScaledInstance(originalImage.getWidth(null) * scaleFactor, -1, Image.SCALE_SMOOTH);
            // Size and preferred size both follow the scaled image, so the surrounding scroll pane
            // can show scroll bars for it.
            setSize(new Dimension(currentImage.getWidth(null), currentImage.getHeight(null)));
            setPreferredSize(new Dimension(currentImage.getWidth(null), currentImage.getHeight(null)));
            repaint();
        }

        public void scaleDown()
        {
            if (currentImage == null)
            {
                return;
            }
            // At factor 1 the factor stays 1, but the image is still rescaled and repainted.
            if (scaleFactor > 1)
            {
                scaleFactor--;
            }
            currentImage = originalImage.getScaledInstance(originalImage.getWidth(null) * scaleFactor, -1, Image.SCALE_SMOOTH);
            setPreferredSize(new Dimension(currentImage.getWidth(null), currentImage.getHeight(null)));
            repaint();
        }

        public void setImage(Image img)
        {
            this.originalImage = img;
            // A new image takes the current scale factor, so the zoom level carries over between
            // captures.
            currentImage = originalImage.getScaledInstance(originalImage.getWidth(null) * scaleFactor, -1, Image.SCALE_SMOOTH);
            setSize(new Dimension(currentImage.getWidth(null), currentImage.getHeight(null)));
            setPreferredSize(new Dimension(currentImage.getWidth(null), currentImage.getHeight(null)));

            repaint();
        }
    }

    public void paintColorChanged()
    {
        // Pulls the table colour into the chooser; the chooser's change listener may then set the
        // same colour on the table again.
        chooser.setColor(paintTable.getPaintColor());
        previewColor.setBackground(chooser.getColor());
    }

    public Component getComponent()
    {
        // Every time the component is fetched, the stored ZalbelixImage's content is loaded into
        // the table again.
        if (image != null && image.getImage() != null)
        {
            paintTable.setImage(image.getImage());
        }
        return this;
    }
}
