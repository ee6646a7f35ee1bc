/*
 * Scrollable result set that caches one rowset at a time. It tracks the cursor as nRowsetPos, the
 * number of rows before the cached rowset, plus nRowsetRow, the index inside it, so the 1-based
 * row is nRowsetPos + nRowsetRow + 1. Move serves next, previous, absolute and last. It moves
 * within the cache when it can; otherwise it fetches a new rowset through loadRowset and
 * recomputes nRowsetPos, asking the server for the record count when positioning from the end. The
 * isBeforeFirst and isAfterLast flags take precedence over the position, and when no rowset is
 * cached the isBeforeFirst() and isAfterLast() queries go to the server instead.
 */
package com.zallevia.jdbc.common01;

import com.zallevia.jdbc.common.$Connection;
import com.zallevia.jdbc.common.$ResultSet;
import com.zallevia.jdbc.common.$Statement;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Adds last() etc
 */
public class ResultSet extends $ResultSet {

    /**
     * Copies the cursor type from the statement; Move uses it to decide whether a short rowset
     * means the end of the data.
     */
    public ResultSet($Connection cConnection, $Statement cStatement) {
        init(cConnection, cStatement);
        nCursorType = cStatement.nCursorType;
        nCursorConcur = cStatement.nCursorConcur;
    }
    private boolean isBeforeFirst;
    private boolean isAfterLast;
    private int nCursorType;
    private int nCursorConcur;

    /**
     * Drops the cache and returns to before-first, so the next call to next() fetches from row 1.
     */
    protected void ResetRowset() {
        vResult = null;
        nRowsetPos = 0;
        isBeforeFirst = true;
        isAfterLast = false;
    }

    /**
     * Sends a command with an optional single string parameter. The answer is true only when the
     * reply has more than 6 bytes and byte 6 equals 1; a missing or shorter reply gives false.
     */
    private boolean driverCommandBoolean(byte command, String another_param) throws SQLException {
        String[] qryParams = null;
        if (another_param != null) {
            qryParams = new String[1];
            qryParams[0] = another_param;
        }
        cConnection.ToServer(this, command, qryParams);
        if ((bReceive != null) && (bReceive.length > 6)) {
            return (bReceive[6] == 1);
        }
        return false;
    }

    /**
     * Returns the first field of the reply parsed as a decimal integer, or 0 when there is no
     * reply; a non-numeric field throws NumberFormatException.
     */
    private int driverCommandInt(byte command) throws SQLException {
        cConnection.ToServer(this, command, null);
        if (bReceive == null) {
            return 0;
        }
        byte[] b1 = Unbundle(bReceive, 0);
        return Integer.parseInt(new String(b1));
    }

    /**
     * Fetches rows starting at key in direction dir and makes them the cache. An empty result sets
     * a boundary flag instead: before-first when moving backwards or for a key of 0 or less, and
     * after-last for a forward key above 0.
     */
    private boolean loadRowset(char dir, int key) throws SQLException {
        int i, j;
        Vector vTmp = getRowset(dir, key);
        if (vTmp.size() == 0) {
            if (dir == 'P')
                setBeforeFirst();
            else if (key > 0)
                setAfterLast();
            else setBeforeFirst();
            return (false);
        }
        vResult = vTmp;
        if (dir != 'P') {
            nRowsetRow = 0;  // point at first row of rowset
            return (true);
        }
        // reverse the vector when moving backwards
        j = vTmp.size();
        int k = j / 2;
        for (i = 0; i < k; i++) {
            Object o = vTmp.elementAt(i);
            vTmp.set(i, vTmp.elementAt(j - i - 1));
            vTmp.set(j - i - 1, o);
        }
        nRowsetRow = j - 1;   // point at last row of rowset
        return (true);
    }

    /**
     * Moves the cursor: N(ext), P(rior), A(bsolute), L(ast)
     */
    protected boolean Move(char dir, int key) throws SQLException {
        int rSz = 0;
        int newPosition = 0;
        if (vResult != null) {
            rSz = vResult.size();
        }
        if (dir == 'N') {
            if (vResult != null) {
                if (isBeforeFirst) {
                    // From before-first, -1 makes the increment below land on the cached first
                    // row, so a rowset kept by beforeFirst() is reused without a fetch.
                    nRowsetRow = -1;  // force moving to row zero
                }
                if ((nRowsetRow + 1) < rSz) {
                    // row in local cache
                    nRowsetRow++;
                    isBeforeFirst = false;
                    isAfterLast = false;
                    return (true);
                }
                // if the entire result set has been returned (nFetchSize not reached),
                // cursor must be at end
                if (((nCursorType == 0)
                        || (nCursorType == java.sql.ResultSet.TYPE_FORWARD_ONLY))
                        && (rSz < nFetchSize)) {
                    setAfterLast();
                    return (false);
                }
                // Example: with nRowsetPos 0 and a 50-row cache at its last row, getRow() is 50,
                // so rows are fetched from 51 and nRowsetPos becomes 50 below, giving row 51.
                newPosition = getRow() + 1;  // move 1 row forwards
            } else {
                newPosition = 1; // move 1 row from start position
            }
            if (!loadRowset(dir, newPosition)) {
                return (false);
            }
            if (isBeforeFirst) {
                nRowsetPos = 0;
            } else {
                nRowsetPos += rSz;
            }
            isBeforeFirst = false;
            isAfterLast = false;
            return (true);
        }

        if (dir == 'P') {
            if (vResult != null) {
                if (isAfterLast) {
                    // Setting the index to the size makes the decrement below land on the last
                    // cached row.
                    nRowsetRow = vResult.size();  // force moving to last row
                }
                if (nRowsetRow > 0) {
                    // row in local cache
                    nRowsetRow--;
                    isBeforeFirst = false;
                    isAfterLast = false;
                    return (true);
                }
                // Example: on the first row of a rowset at nRowsetPos 50, getRow() is 51, so rows
                // are fetched backwards from 50. nRowsetPos then drops by the rowset size; with 50
                // rows the cursor ends at 0 + 49 + 1 = 50.
                newPosition = getRow() - 1;  // move 1 row backwards
                if (newPosition <= 0) {
                    setBeforeFirst();  // no more rows
                    return (false);
                }
            } else {
                // With nothing cached, previous() starts from the end of the results.
                newPosition = -1;  // fetch last row of resultset
            }
            if (!loadRowset(dir, newPosition)) {
                return (false);
            }
            if (isAfterLast) {
                // After-last needs the total from command 18. With 120 records and a 50-row
                // rowset, nRowsetPos becomes 70, so the last cached row is row 120; the clamp
                // covers results smaller than the rowset.
                nRowsetPos = driverCommandInt((byte) 18) - vResult.size();  // record count
                if (nRowsetPos < 0) {
                    nRowsetPos = 0;
                }
            } else {
                nRowsetPos -= vResult.size();
            }
            isBeforeFirst = false;
            isAfterLast = false;
            return (true);
        }

        if (dir == 'A') {
            // Positive keys count from the start and negative ones from the end, as in JDBC
            // absolute(); a key of 0 loads backwards and, if nothing comes back, leaves the cursor
            // before first.
            if (!loadRowset(key > 0 ? 'N' : 'P', key)) {
                return (false);
            }
            if (key > 0) {
                nRowsetPos = key - 1;  // forwards
                nRowsetRow = 0;
            } else {
                // Example: 120 records, key -3 and a 50-row rowset give 120 - 3 + 1 - 50 = 68, so
                // the last cached row is row 118, third from the end.
                nRowsetPos = driverCommandInt((byte) 18) + key + 1 - vResult.size();  // record count, less the rows from the end
                if (nRowsetPos < 0) {
                    nRowsetPos = 0;
                }
                nRowsetRow = vResult.size() - 1; // backward
            }
            isBeforeFirst = false;
            isAfterLast = false;
            return (true);
        }

        if (dir == 'L') {
            // Loads backwards from -1, the same key previous() uses to reach the end; getRow()
            // afterwards equals the record count.
            if (!loadRowset('P', -1)) {
                return (false);
            }
            nRowsetPos = driverCommandInt((byte) 18) - vResult.size();  // record count
            if (nRowsetPos < 0) {
                nRowsetPos = 0;
            }
            nRowsetRow = vResult.size() - 1;
            isBeforeFirst = false;
            isAfterLast = false;
            return (true);
        }
        throw new SQLException("Invalid move command:" + dir);
    }

    private void setAfterLast() {
        isAfterLast = true;
    }

    private void setBeforeFirst() {
        isBeforeFirst = true;
    }

    //  //////////////////////////////
    //         positioning
    //  //////////////////////////////
    public boolean next() throws SQLException {
        return (Move('N', 0));
    }

    public boolean previous() throws SQLException {
        return (Move('P', 0));
    }

    public void beforeFirst() throws SQLException {
        isBeforeFirst = true;
        isAfterLast = false;
        // When the cache already starts at row 1 it is kept and only the flags change; otherwise
        // the cache is dropped and the server cursor is reset with command 14.
        if (nRowsetPos > 0) {
            vResult = null; // force move to start position
            driverCommandBoolean((byte) 14, null);  // before first
        }
    }

    public void afterLast() throws SQLException {
        isAfterLast = true;
        isBeforeFirst = false;
        // With nothing cached, only the flags change and the server is not contacted.
        if (vResult == null) {
            return;
        }
        vResult = null; // Clear cached row to go to end
        driverCommandBoolean((byte) 15, null);  // after last
    }

    public boolean first() throws SQLException {
        if (vResult != null) {
            // If the cached rowset begins at row 1, first() just points at its first element
            // without a round trip.
            if (nRowsetPos == 0) {
                nRowsetRow = 0;
                isAfterLast = false;
                isBeforeFirst = false;
                return true;
            }
        }
        return (Move('A', 1));
    }

    public boolean last() throws SQLException {
        return (Move('L', 0));
    }

    public int getRow() throws SQLException {
        if (isAfterLast || isBeforeFirst) {
            return (0);
        }
        if (vResult == null) {
            return (0);
        }
        // Example: nRowsetPos 50 and nRowsetRow 3 give row 54.
        return (nRowsetPos + nRowsetRow + 1);
    }

    public boolean absolute(int row) throws SQLException {
        return (Move('A', row));
    }

    public boolean relative(int numRows) throws SQLException {

        int absPos = 0;

        // Steps of one reuse next() and previous() so cached rows are served locally.
        if ((numRows == 1)) {
            return (next());
        }
        if ((numRows == -1)) {
            return (previous());
        }
        // From after-last only a backward step can reach a row; from before-first only a forward
        // step can, and it then counts from 0.
        if (isAfterLast) {
            if (numRows >= 0) {
                return (false);
            }
        } else if (isBeforeFirst) {
            if (numRows <= 0) {
                return (false);
            }
        } else {
            absPos = getRow();
        }
        absPos += numRows;
        // Example: relative(-10) from row 10 gives 0, leaving the cursor before first without a
        // fetch, while relative(5) from row 10 calls absolute(15).
        if (absPos == 0) {
            isBeforeFirst = true;
            return (false);
        }
        if (absPos <= 0) {
            if (numRows < 0) {
                isBeforeFirst = true;
                return (false);
            }
        }
        return (absolute(absPos));
    }

    public boolean isFirst() throws SQLException {
        if (isAfterLast || isBeforeFirst) {
            return (false);
        }
        if (vResult == null) {
            return (false);
        }
        return ((nRowsetPos == 0) && (nRowsetRow == 0));
    }

    public boolean isLast() throws SQLException {
        if (isAfterLast || isBeforeFirst) {
            return (false);
        }
        if (vResult == null) {
            return (false);
        }
        // A cached row other than the last cannot be the last row; only the final cached row needs
        // the server's answer.
        if (nRowsetRow < (vResult.size() - 1)) {
            return (false);
        }
        // ask the server whether this row is the last one
        int nRow = getRow();
        if (nRow < 1) {
            return (false);
        }
        return (driverCommandBoolean((byte) 13, "" + nRow));
    }

    public boolean isBeforeFirst() throws SQLException {
        // Without a cache, the answer comes from the server through command 10 rather than from
        // the local flag.
        if (vResult == null) {
            return (driverCommandBoolean((byte) 10, null));
        }
        return isBeforeFirst;
    }

    public boolean isAfterLast() throws SQLException {
        if (vResult == null) {
            return (driverCommandBoolean((byte) 11, null));
        }
        return (isAfterLast);
    }

    public java.io.Reader getCharacterStream(int columnIndex) throws SQLException {
        // The column is read first and bWasNull is checked only afterwards, returning null for an
        // SQL NULL; otherwise the bytes are decoded as UTF-8 into a StringReader.
        byte[] data = Column(columnIndex).b;
        if (bWasNull) {
            return null;
        }

        try {
            String str = new String(data, "UTF-8");
            return new StringReader(str);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.toString());
        }
    }

}
