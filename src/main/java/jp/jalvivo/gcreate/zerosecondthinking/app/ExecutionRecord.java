package jp.jalvivo.gcreate.zerosecondthinking.app;

/**
 * Entity mapped to table "ZEROSECOND".
 */
public class ExecutionRecord {

    /**
     * Null until inserted; ZerosecondDao then sets it to the SQLite row id.
     */
    private Long id;
    /**
     * Must not be null when saved: bindValues calls getTime() and the column is NOT NULL. Only the
     * full constructor sets it.
     */
    private java.util.Date ExecuteDate;
    private int ExecuteCount;

    public ExecutionRecord() {
    }

    public ExecutionRecord(Long id, java.util.Date ExecuteDate, int ExecuteCount) {
        this.id = id;
        this.ExecuteDate = ExecuteDate;
        this.ExecuteCount = ExecuteCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** not-null value. */
    public java.util.Date getExecuteDate() {
        return ExecuteDate;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setExecuteDate(java.util.Date ExecuteDate) {
        this.ExecuteDate = ExecuteDate;
    }

    public int getExecuteCount() {
        return ExecuteCount;
    }

    public void setExecuteCount(int ExecuteCount) {
        this.ExecuteCount = ExecuteCount;
    }

}
