package com.zalbelix.runtime;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A class supporting a ColorTable for painting.
 */

public class PaintTable {
	public int modNumber = 1;
	private int numberOfColumns = 1;
	private int numberOfRows = 1;
	private javax.swing.JTable table;
	private PaintColorChangedEventListener colorChangedEventListener;
	private Color paintColor = Color.WHITE;
	private PaintTableColorModel colorModel = null;

	/**
	 * Constructor.
	 */
	public PaintTable() {
		init();
	}

	/**
	 * Return the number of columns in the table.
	 * 
	 * @return number of columns
	 */
	public int getNumberOfColumns() {
		return numberOfColumns;
	}

	/**
	 * Return the number of rows in the table.
	 * 
	 * @return number of rows
	 */
	public int getNumberOfRows() {
		return numberOfRows;
	}

	/**
	 * Set size of table.
	 * 
	 * @param numberOfColumns
	 *            number of columns for the table
	 * @param numberOfRows
	 *            number of rows for the table
	 */
	public void setGridSize(int numberOfColumns, int numberOfRows) {
		this.numberOfColumns = numberOfColumns;
		this.numberOfRows = numberOfRows;
		init();
	}

	/**
	 * Return current paint color.
	 * 
	 * @return Color active color
	 */
	public Color getPaintColor() {
		return paintColor;
	}

	/**
	 * Set current paint color.
	 * 
	 * @param paintColor
	 *            active color for painting
	 */
	public void setPaintColor(Color paintColor) {
		this.paintColor = paintColor;
		firePaintColorChangedEvent();
	}

	/**
	 * Change the color of a cell.
	 * 
	 * @param column
	 *            the column
	 * @param row
	 *            the row
	 */
	public void paintCell(int column, int row) {
		// A null paint color leaves the cell as it is.
		if (paintColor != null) {
			colorModel.setColor(paintColor, column, row);
			table.repaint();
		}
	}

	/**
	 * Move the colors of all cells to one column to the right.
	 */
	public void moveAllCellsColorRight() {
		colorModel.moveAllCellsColorRight();
		table.repaint();
	}

	/**
	 * Move the colors of all cells to one column to the left.
	 */
	public void moveAllCellsColorLeft() {
		colorModel.moveAllCellsColorLeft();
		table.repaint();
	}

	/**
	 * Move the colors of all cells to one row up.
	 */
	public void moveAllCellsColorUp() {
		colorModel.moveAllCellsColorUp();
		table.repaint();
	}

	/**
	 * Move the colors of all cells to one row down.
	 */
	public void moveAllCellsColorDown() {
		colorModel.moveAllCellsColorDown();
		table.repaint();
	}

	/**
	 * Replace all color cells with color oldColor with a color newColor.
	 * 
	 * @param oldColor
	 *            current color
	 * @param newColor
	 *            new color
	 */
	public void replaceColor(Color oldColor, Color newColor) {
		colorModel.replaceColor(oldColor, newColor);
		table.repaint();
	}

	/**
	 * Captures the drawing as an image.
	 * 
	 * @return BufferedImage The captured image, can be written to file.
	 */
	public BufferedImage captureImage() {

		int width = numberOfColumns;
		int height = numberOfRows;
		// Get color data.
		int[][][] buffer = new int[width][height][4];

		// The loop runs 1-based to match the model and stores 0-based into the buffer. Alpha is
		// written, but TYPE_INT_RGB has three bands, so setPixel reads only the first three
		// entries.
		for (int columns = 1; columns <= width; columns++) {
			for (int rows = 1; rows <= height; rows++) {
				buffer[columns - 1][rows - 1][0] = colorModel.getColor(columns, rows).getRed();
				buffer[columns - 1][rows - 1][1] = colorModel.getColor(columns, rows).getGreen();
				buffer[columns - 1][rows - 1][2] = colorModel.getColor(columns, rows).getBlue();
				buffer[columns - 1][rows - 1][3] = 255; // The opacity/alpha value.
			}
		}

		// Create the image.
		BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		WritableRaster raster = bufferedImage.getRaster();

		for (int j = 0; j < height; j++)
			for (int i = 0; i < width; i++)
				raster.setPixel(i, j, buffer[i][j]);
		
		return bufferedImage;
	}

	/**
	 * Sets an image for the table.
	 * 
	 * @param image the image to be set.
	 */
	public void setImage(BufferedImage image) {
		// Determine the size of the image.
		this.numberOfColumns = image.getWidth();
		this.numberOfRows = image.getHeight();
		// init() must run before any cell is set, because it replaces colorModel with a new
		// all-white model sized to the image.
		init();

		int[][] data = new int[this.numberOfColumns][this.numberOfRows];
		int[][] opacity = new int[this.numberOfColumns][this.numberOfRows];
		int[][] green = new int[this.numberOfColumns][this.numberOfRows];
		int[][] blue = new int[this.numberOfColumns][this.numberOfRows];
		int[][] red = new int[this.numberOfColumns][this.numberOfRows];
		
		// Retrieve all cell pixel color information.
		for (int columns = 0; columns < this.numberOfColumns; columns++) {
			for (int rows = 0; rows < this.numberOfRows; rows++) {
				// Get color as one RGB value.
				data[columns][rows] = image.getRGB(columns, rows);
				// The shift is signed, so opaque pixels give -1 here, not 255. The check below
				// therefore fires only for pixels whose alpha byte reads as exactly 255 after sign
				// extension.
				opacity[columns][rows] = data[columns][rows] >> 24;
				red[columns][rows] = (data[columns][rows] >> 16) & 0xFF; 
				green[columns][rows] = (data[columns][rows] >> 8) & 0xFF;
				blue[columns][rows] = data[columns][rows] & 0xFF;
				
				if (red[columns][rows] == 0 && opacity[columns][rows] == 255)
					red[columns][rows] = 255;
				// After the & 0xFF masks the channels are already within 0..255, so these range
				// checks never change a value.
				if (red[columns][rows] < 0 || red[columns][rows] > 255)
					red[columns][rows] = 0;
				if (blue[columns][rows] < 0 || blue[columns][rows] > 255)
					blue[columns][rows] = 0;
				if (green[columns][rows] < 0 || green[columns][rows] > 255)
					green[columns][rows] = 0;
				Color color = new Color(red[columns][rows], green[columns][rows], blue[columns][rows]);
				// The model is 1-based, while the image pixels are 0-based.
				colorModel.setColor(color, columns + 1, rows + 1);
			}
		}
		table.repaint();
	}

	/**
	 * Capture the drawing as Image and write it to a file as PNG.
	 * 
	 * @param fileName
	 *            target file name to write image
	 * @throws IOException
	 */
	private void captureAndWriteAsPng(String fileName) throws IOException {
		BufferedImage bufferedImage = captureImage();
		// Write to PNG.
		ImageIO.write(bufferedImage, "PNG", new File(fileName + ".png"));
	}

	/**
	 * Write the given bytes to the file painttable.gif.
	 * 
	 * @param stream
	 *            the GIF data
	 * @throws IOException
	 */
	private void writeGIF(ByteArrayOutputStream stream) throws IOException {
		// The file name is fixed and relative to the working directory.
		FileOutputStream fileStream = new FileOutputStream(new File("painttable.gif"));
		BufferedOutputStream bufferedStream = new BufferedOutputStream(fileStream);
		bufferedStream.write(stream.toByteArray());
		bufferedStream.flush();
		bufferedStream.close();
	}

	/**
	 * Create a javax.swing.JTable object and setup the GUI object.
	 */
	private void init() {
		AbstractTableModel tableModel = new PaintTableModel(
				numberOfColumns, numberOfRows);

		// The JTable is created once and then reused across resizes. Because of this, every init()
		// call adds yet another mouse listener and motion listener to the same table.
		if (table == null) {
			table = new javax.swing.JTable(tableModel);
		} else {
			// removeAll() removes child components, not listeners.
			table.removeAll();
			table.setModel(tableModel);
		}
		table.setSize(600, 600);

		// Do not resize the columns when container resized.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		colorModel = new PaintTableColorModel(numberOfColumns, numberOfRows);

		// Set size of columns.
		int defaultColumnWidth = 5;
		Enumeration<TableColumn> tce = table.getColumnModel().getColumns();
		// Both the default renderer and each column's renderer are set, so the cell background
		// always comes from colorModel.
		table.setDefaultRenderer(Object.class, new MyTableCellRenderer());
		while (tce.hasMoreElements()) {
			TableColumn tc = tce.nextElement();
			tc.setPreferredWidth(defaultColumnWidth);
			tc.setMaxWidth(defaultColumnWidth);
			tc.setCellRenderer(new MyTableCellRenderer());
		}

		// Add mouse listener for painting (double click) and picking up a color (right click).
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click paints the cell. A single right click picks up that cell's color
				// as the paint color.
				if (e.getClickCount() == 2)
					applyColor(e.getPoint());
				if (e.getClickCount() == 1) {
					int mouseButton = e.getButton();
					if (MouseEvent.BUTTON3 == mouseButton) {
						// rowAtPoint and columnAtPoint return -1 outside the grid, where no
						// color is picked up.
						int row = table.rowAtPoint(e.getPoint());
						int col = table.columnAtPoint(e.getPoint());
						if (row > -1 && col > -1) {
							Color color = colorModel.getColor(col + 1, row + 1);
							// Set the clicked color to be the active paint color.
							setPaintColor(color);
						}
					}
				}
			}
		});

		// Add mouse motion listener for drawing by moving the pencil.
		table.addMouseMotionListener(new MouseMotionListener() {
			public void mouseDragged(MouseEvent e) {
				// Dragging paints every cell the pointer passes over, even with a null paintColor,
				// unlike paintCell.
				applyColor(e.getPoint());
			}

			public void mouseMoved(MouseEvent e) {
			}

		});

		// Removing the header keeps the grid from showing column titles above the cells.
		table.setTableHeader(null);
		table.validate();
		table.repaint();
	}

	private void firePaintColorChangedEvent() {
		// Only one listener is kept at a time; without one nobody is told.
		if (colorChangedEventListener != null)
			colorChangedEventListener.paintColorChanged();
	}

	/**
	 * Apply the active color to a cell.
	 * 
	 * @param p
	 *            representing the point in the table
	 */
	private void applyColor(Point p) {
		int row = table.rowAtPoint(p);
		int col = table.columnAtPoint(p);
		// Apply the current paint color.
		colorModel.setColor(paintColor, col + 1, row + 1);
		table.repaint();
	}

	/**
	 * Returns the table object as a JTable.
	 * 
	 * @return the JTable for displaying and drawing
	 */
	public JComponent getComponent() {
		return this.table;
	}

	class PaintTableModel extends AbstractTableModel {

		public PaintTableModel(int columns, int rows) {
			this.columns = columns;
			this.rows = rows;
		}

		public int getColumnCount() {
			return columns;
		}

		public int getRowCount() {
			return rows;
		}

		/**
		 * Cells hold no data; their color lives only in PaintTableColorModel.
		 */
		public Object getValueAt(int row, int col) {
			return " ";
		}

		int columns;
		int rows;
	}

	class PaintTableColorModel {

		public PaintTableColorModel(int columns, int rows) {
			this.columns = columns;
			this.rows = rows;
			this.colorData = new Color[columns * rows];
			for (int i = 0; i < colorData.length; i++)
				colorData[i] = Color.WHITE;
		}

		public synchronized void setColor(Color color, int column, int row) {
			column--;
			row--;

			// Actual cell position of data array.
			int array_position = column + row * columns;

			// Positions outside the grid are dropped silently, also a column just past a row's
			// end or start, whose flat index lies in the next or previous row.
			if (column > -1 && column < columns && row > -1 && row < rows)
				colorData[array_position] = color;
		}

		public synchronized Color getColor(int column, int row) {
			column--;
			row--;
			Color color = null;

			// Actual cell position of data array.
			int array_position = column + row * columns;

			// No bounds check here, unlike setColor: an index outside the array throws
			// ArrayIndexOutOfBoundsException.
			color = colorData[array_position];
			if (color == null)
				color = Color.WHITE;
			return color;
		}

		/**
		 * Move the colors of all cells to one column to the right.
		 */
		public synchronized void moveAllCellsColorRight() {
			Color[] newColorData = new Color[columns * rows];

			for (int i = 0; i < this.colorData.length; i++) {
				// The last cell of each row wraps to the first cell of the same row. Example:
				// columns 4, index 7 goes to 7 + 1 - 4 = 4, the start of row two.
				if ((i + 1) % columns == 0) {
					newColorData[i + 1 - columns] = this.colorData[i];
				} else
					newColorData[i + 1] = this.colorData[i];
			}
			this.colorData = newColorData;
		}

		/**
		 * Move the colors of all cells to one column to the left.
		 */
		public synchronized void moveAllCellsColorLeft() {
			Color[] newColorData = new Color[columns * rows];

			for (int i = 0; i < this.colorData.length; i++) {
				// The first cell of each row wraps to the last cell of the same row. Example:
				// columns 4, index 4 goes to 4 + 4 - 1 = 7.
				if (i % columns == 0) {
					newColorData[i + columns - 1] = this.colorData[i];
				} else
					newColorData[i - 1] = this.colorData[i];
			}
			this.colorData = newColorData;
		}

		/**
		 * Move the colors of all cells to one row down.
		 */
		public synchronized void moveAllCellsColorDown() {
			Color[] newColorData = new Color[columns * rows];

			for (int i = 0; i < this.colorData.length; i++) {
				// The bottom row wraps to the top row, so no colors are lost.
				if (i + columns < newColorData.length)
					newColorData[i + columns] = this.colorData[i];
				else
					newColorData[i + columns - newColorData.length] = this.colorData[i];
			}
			this.colorData = newColorData;
		}

		/**
		 * Move the colors of all cells to one row up.
		 */
		public synchronized void moveAllCellsColorUp() {
			Color[] newColorData = new Color[columns * rows];

			for (int i = 0; i < this.colorData.length; i++) {
				// The top row wraps to the bottom row, so no colors are lost.
				if (i - columns >= 0)
					newColorData[i - columns] = this.colorData[i];
				else
					newColorData[i - columns + this.colorData.length] = this.colorData[i];
			}
			this.colorData = newColorData;
		}

		/**
		 * Replace all color cells with color oldColor with a color newColor.
		 * 
		 * @param oldColor
		 * @param newColor
		 */
		public synchronized void replaceColor(Color oldColor, Color newColor) {
			// A null on either side leaves the grid unchanged.
			if (oldColor == null || newColor == null)
				return;

			for (int i = 0; i < this.colorData.length; i++) {
				Color color = this.colorData[i];
				// Cells are compared by packed ARGB value, not by object identity, so equal colors
				// from different Color instances still match.
				if (color != null && color.getRGB() == oldColor.getRGB())
					this.colorData[i] = newColor;
			}
		}

		private Color[] colorData = null;
		private int columns;
		private int rows;
	}

	public void addDrawingColorEventListener(PaintColorChangedEventListener listener) {
		// This replaces any listener registered earlier.
		colorChangedEventListener = listener;
	}

	/**
	 * The validate, revalidate and firePropertyChange overrides are empty, skipping the work the
	 * base renderer would do for each cell it paints.
	 */
	public class MyTableCellRenderer extends DefaultTableCellRenderer implements
			TableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Set background color
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
					row, column).setBackground(
					colorModel.getColor(column + 1, row + 1));
			// Set table value as text.
			setText(value.toString());
			// Set table value as tool-tip.
			this.setToolTipText((String) value);

			return this;
		}

		@Override
		public void validate() {
		}

		@Override
		public void revalidate() {
		}

		@Override
		protected void firePropertyChange(String propertyName, Object oldValue,
				Object newValue) {
		}

		@Override
		public void firePropertyChange(String propertyName, boolean oldValue,
				boolean newValue) {
		}
	}
}
