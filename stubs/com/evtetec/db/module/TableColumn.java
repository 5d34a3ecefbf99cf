package com.evtetec.db.module;

/**
 * Stand-in for the maker's data-access library: metadata of one column of a physical table.
 */
public class TableColumn {
	private int columnSize;

	public TableColumn(int columnSize) {
		this.columnSize = columnSize;
	}

	public int getColumnSize() {
		return columnSize;
	}
}
