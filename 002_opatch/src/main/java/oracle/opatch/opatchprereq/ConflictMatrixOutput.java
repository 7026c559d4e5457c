package oracle.opatch.opatchprereq;

/**
 * The result of a conflict check with a row for each patch checked and a column for
 * each patch it is checked against. Each cell holds the two patch ids, the kind of
 * conflict and its details (the bugs or files involved).
 */
public class ConflictMatrixOutput extends ConflictOutput {

    /**
     * Compare with these constants by identity; equals is not overridden.
     */
    public static class ConflictType {

        /**
         * The checks in this file compare instances by identity, never by state.
         */
        int state;

        private ConflictType() {}

        /**
         * A new ConflictType(3) is a different object from BUG_CONFLICT. getConflictDetailsString
         * matches none of the known kinds for it and prints only "Patch x.".
         */
        public ConflictType(int state) {
            this.state = state;
        }

        // no conflict
        public static ConflictType NO_CONFLICT = new ConflictType(0);

        // bug superset
        public static ConflictType BUG_SUPERSET = new ConflictType(1);

        // bug subset
        public static ConflictType BUG_SUBSET = new ConflictType(2);

        // conflict by bugs
        public static ConflictType BUG_CONFLICT = new ConflictType(3);

        // conflict by files
        public static ConflictType GENERIC_CONFLICT = new ConflictType(4);

        // identical patch
        public static ConflictType IDENTICAL_PATCH = new ConflictType(5);
    }

    private int rows;
    private int columns;
    private String[][] rowPatchIDs;
    private String[][] columnPatchIDs;
    private ConflictType[][] conflictTypes;
    private String[][][] details;

    /**
     * Every cell starts as NO_CONFLICT with empty ids and no details.
     */
    ConflictMatrixOutput(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        // Every cell is filled here, so no getter returns null for an in-range cell. A 0 x 0
        // matrix holds empty arrays.
        rowPatchIDs = new String[rows][columns];
        columnPatchIDs = new String[rows][columns];
        conflictTypes = new ConflictType[rows][columns];
        details = new String[rows][columns][];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                rowPatchIDs[i][j] = "";
                columnPatchIDs[i][j] = "";
                conflictTypes[i][j] = ConflictType.NO_CONFLICT;
                details[i][j] = new String[0];
            }
        }
    }

    public int getRowLength() {
        return rows;
    }

    public int getColumnLength() {
        return columns;
    }

    /**
     * All cell accessors take (row, column). Out-of-range indices throw
     * ArrayIndexOutOfBoundsException.
     */
    protected void setRowPatchID(int i, int j, String patchID) {
        rowPatchIDs[i][j] = patchID;
    }

    public String getRowPatchID(int i, int j) {
        return rowPatchIDs[i][j];
    }

    protected void setColumnPatchID(int i, int j, String patchID) {
        columnPatchIDs[i][j] = patchID;
    }

    public String getColumnPatchID(int i, int j) {
        return columnPatchIDs[i][j];
    }

    protected void setConflictType(int i, int j, ConflictType type) {
        conflictTypes[i][j] = type;
    }

    public ConflictType getConflictType(int i, int j) {
        return conflictTypes[i][j];
    }

    /**
     * Records a conflict of the given kind in cell (i, j) with its details.
     */
    protected void add(int i, int j, String[] cellDetails, ConflictType type) {
        // add leaves the patch ids of the cell unchanged. They are set separately.
        conflictTypes[i][j] = type;
        // A null detail list becomes an empty array, so the printing loop never sees null. A
        // non-null array is stored by reference.
        details[i][j] = (cellDetails == null) ? new String[0] : cellDetails;
    }

    public String[] getDetails(int i, int j) {
        // Returns the stored array itself, so changing it changes the cell.
        return details[i][j];
    }

    /**
     * @return one line for each cell that holds a conflict, e.g.
     * "Patch 1001 has Bug Conflict with 1002. Conflicting bugs are: 111, 222"
     */
    public String getConflictDetailsString() {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                ConflictType type = conflictTypes[i][j];
                // The comparison is by identity. Any other instance, an unknown one included, is
                // printed.
                if (type == ConflictType.NO_CONFLICT) {
                    continue;
                }
                // Lines are separated, not terminated. There is no newline after the last line,
                // and the result is "" when no cell has a conflict.
                if (buff.length() > 0) {
                    buff.append("\n");
                }
                buff.append("Patch ").append(rowPatchIDs[i][j]);
                String what = null;
                if (type == ConflictType.BUG_SUPERSET) {
                    buff.append(" is a superset of ").append(columnPatchIDs[i][j]);
                    what = "Bugs";
                } else if (type == ConflictType.BUG_SUBSET) {
                    buff.append(" is a subset of ").append(columnPatchIDs[i][j]);
                    what = "Bugs";
                } else if (type == ConflictType.BUG_CONFLICT) {
                    buff.append(" has Bug Conflict with ").append(columnPatchIDs[i][j]);
                    what = "Conflicting bugs";
                } else if (type == ConflictType.GENERIC_CONFLICT) {
                    buff.append(" has Generic Conflict with ").append(columnPatchIDs[i][j]);
                    what = "Conflicting files";
                } else if (type == ConflictType.IDENTICAL_PATCH) {
                    // An identical patch never lists details, because what stays null.
                    buff.append(" is identical to ").append(columnPatchIDs[i][j]);
                }
                buff.append(".");
                String[] cell = details[i][j];
                // With no details the sentence has no list, for example "Patch 1001 is a subset of
                // 1002.".
                if (what != null && cell.length > 0) {
                    buff.append(" ").append(what).append(" are: ");
                    for (int k = 0; k < cell.length; k++) {
                        // Each detail is trimmed. A null element throws NullPointerException.
                        buff.append(cell[k].trim());
                        if (k < cell.length - 1) {
                            buff.append(", ");
                        }
                    }
                }
            }
        }
        return buff.toString();
    }
}
