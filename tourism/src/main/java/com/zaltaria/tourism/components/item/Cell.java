/*
 * Plain mutable holder tying a cell type to the section and row it occupies.
 */
package com.zaltaria.tourism.components.item;

public class Cell {
    public int type;
    public int section;
    public int row;

    public Cell(int type, int section, int row) {
        this.type = type;
        this.section = section;
        this.row = row;
    }
}
