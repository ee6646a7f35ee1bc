/*
 * Answers capability questions with fixed values and no server traffic. Each yes-or-no method
 * returns false, and each numeric limit, version or default returns 0. Every other method except
 * getConnection throws SQLFeatureNotSupportedException through notSupported. The connection given
 * to the constructor is the only state. Subclasses override individual answers; whatever they
 * leave reads as a database that claims no optional feature.
 */
package com.zallevia.jdbc.common;

import java.sql.*;

public abstract class $DatabaseMetaData extends $Base implements DatabaseMetaData {

    /**
     * Kept as passed, even null, and returned unchanged as the Connection this metadata describes.
     */
    private $Connection cConnection;

    public $DatabaseMetaData($Connection cConnection) { this.cConnection = cConnection; }
    public Connection getConnection() { return cConnection; }

    /**
     * These answers are constants, not probes: allProceduresAreCallable and allTablesAreSelectable
     * report false whatever the user's rights are.
     */
    public boolean allProceduresAreCallable() { return false; }
    public boolean allTablesAreSelectable() { return false; }
    /**
     * The transaction-and-DDL group also answers false for every case, including whether a failed
     * auto-commit closes result sets.
     */
    public boolean autoCommitFailureClosesAllResultSets() { return false; }
    public boolean dataDefinitionCausesTransactionCommit() { return false; }
    public boolean dataDefinitionIgnoredInTransactions() { return false; }
    /**
     * The result set type argument is ignored; false comes back for every type.
     */
    public boolean deletesAreDetected(int i) { return false; }
    public boolean doesMaxRowSizeIncludeBlobs() { return false; }
    public boolean generatedKeyAlwaysReturned() { return false; }
    /**
     * Catalog queries throw instead of returning an empty ResultSet, so a caller that walks tables
     * or columns must handle SQLException rather than an empty list.
     */
    public ResultSet getAttributes(String s, String t, String u, String v) { throw notSupported(); }
    public ResultSet getBestRowIdentifier(String s, String t, String u, int i, boolean b) { throw notSupported(); }
    /**
     * Catalog naming terms and the separator throw, so qualified names cannot be built from this
     * metadata.
     */
    public String getCatalogSeparator() { throw notSupported(); }
    public String getCatalogTerm() { throw notSupported(); }
    public ResultSet getCatalogs() { throw notSupported(); }
    public ResultSet getClientInfoProperties() { throw notSupported(); }
    public ResultSet getColumnPrivileges(String s, String t, String u, String v) { throw notSupported(); }
    public ResultSet getColumns(String s, String t, String u, String v) { throw notSupported(); }
    public ResultSet getCrossReference(String s, String t, String u, String v, String w, String x) { throw notSupported(); }
    /**
     * Both version parts are 0, so a check such as getDatabaseMajorVersion() >= 9 fails.
     */
    public int getDatabaseMajorVersion() { return 0; }
    public int getDatabaseMinorVersion() { return 0; }
    /**
     * Product name and version throw, so a caller that logs them must catch SQLException.
     */
    public String getDatabaseProductName() { throw notSupported(); }
    public String getDatabaseProductVersion() { throw notSupported(); }
    /**
     * 0 equals Connection.TRANSACTION_NONE.
     */
    public int getDefaultTransactionIsolation() { return 0; }
    public ResultSet getExportedKeys(String s, String t, String u) { throw notSupported(); }
    public String getExtraNameCharacters() { throw notSupported(); }
    public ResultSet getFunctionColumns(String s, String t, String u, String v) { throw notSupported(); }
    public ResultSet getFunctions(String s, String t, String u) { throw notSupported(); }
    public String getIdentifierQuoteString() { throw notSupported(); }
    public ResultSet getImportedKeys(String s, String t, String u) { throw notSupported(); }
    public ResultSet getIndexInfo(String s, String t, String u, boolean b, boolean c) { throw notSupported(); }
    /**
     * Reports JDBC version 0.0.
     */
    public int getJDBCMajorVersion() { return 0; }
    public int getJDBCMinorVersion() { return 0; }
    /**
     * Under the DatabaseMetaData contract, a limit of 0 means none or unknown, so each of these
     * maximums reads as unlimited rather than as zero allowed.
     */
    public int getMaxBinaryLiteralLength() { return 0; }
    public int getMaxCatalogNameLength() { return 0; }
    public int getMaxCharLiteralLength() { return 0; }
    public int getMaxColumnNameLength() { return 0; }
    public int getMaxColumnsInGroupBy() { return 0; }
    public int getMaxColumnsInIndex() { return 0; }
    public int getMaxColumnsInOrderBy() { return 0; }
    public int getMaxColumnsInSelect() { return 0; }
    public int getMaxColumnsInTable() { return 0; }
    /**
     * PoolingEngine does not read this; its cap is nMaxPoolSize from PoolingEngineParams.
     */
    public int getMaxConnections() { return 0; }
    public int getMaxCursorNameLength() { return 0; }
    public int getMaxIndexLength() { return 0; }
    public int getMaxProcedureNameLength() { return 0; }
    public int getMaxRowSize() { return 0; }
    public int getMaxSchemaNameLength() { return 0; }
    public int getMaxStatementLength() { return 0; }
    public int getMaxStatements() { return 0; }
    public int getMaxTableNameLength() { return 0; }
    public int getMaxTablesInSelect() { return 0; }
    public int getMaxUserNameLength() { return 0; }
    /**
     * Function lists throw rather than returning an empty comma-separated string.
     */
    public String getNumericFunctions() { throw notSupported(); }
    public ResultSet getPrimaryKeys(String s, String t, String u) { throw notSupported(); }
    public ResultSet getProcedureColumns(String s, String t, String u, String v) { throw notSupported(); }
    public String getProcedureTerm() { throw notSupported(); }
    public ResultSet getProcedures(String s, String t, String u) { throw notSupported(); }
    public ResultSet getPseudoColumns(String s, String t, String u, String v) { throw notSupported(); }
    /**
     * A fixed 0, not read from any result set.
     */
    public int getResultSetHoldability() { return 0; }
    /**
     * RowId support is not described; the call throws.
     */
    public RowIdLifetime getRowIdLifetime() { throw notSupported(); }
    public String getSQLKeywords() { throw notSupported(); }
    /**
     * Returns 0 like the other int answers, without consulting the server.
     */
    public int getSQLStateType() { return 0; }
    public String getSchemaTerm() { throw notSupported(); }
    public ResultSet getSchemas() { throw notSupported(); }
    public ResultSet getSchemas(String s, String t) { throw notSupported(); }
    public String getSearchStringEscape() { throw notSupported(); }
    public String getStringFunctions() { throw notSupported(); }
    public ResultSet getSuperTables(String s, String t, String u) { throw notSupported(); }
    public ResultSet getSuperTypes(String s, String t, String u) { throw notSupported(); }
    public String getSystemFunctions() { throw notSupported(); }
    public ResultSet getTablePrivileges(String s, String t, String u) { throw notSupported(); }
    /**
     * Table types, tables and type info throw too, so table discovery through this metadata fails
     * at its first step.
     */
    public ResultSet getTableTypes() { throw notSupported(); }
    public ResultSet getTables(String s, String t, String u, String[] v) { throw notSupported(); }
    public String getTimeDateFunctions() { throw notSupported(); }
    public ResultSet getTypeInfo() { throw notSupported(); }
    public ResultSet getUDTs(String s, String t, String u, int[] i) { throw notSupported(); }
    /**
     * Neither value is taken from the connection's settings; both calls throw.
     */
    public String getURL() { throw notSupported(); }
    public String getUserName() { throw notSupported(); }
    public ResultSet getVersionColumns(String s, String t, String u) { throw notSupported(); }
    /**
     * Like deletesAreDetected, the type argument plays no part.
     */
    public boolean insertsAreDetected(int i) { return false; }
    public boolean isCatalogAtStart() { return false; }
    public boolean isReadOnly() { return false; }
    public boolean locatorsUpdateCopy() { return false; }
    /**
     * All four null-ordering answers are false, so no ordering of nulls can be inferred from them.
     */
    public boolean nullPlusNonNullIsNull() { return false; }
    public boolean nullsAreSortedAtEnd() { return false; }
    public boolean nullsAreSortedAtStart() { return false; }
    public boolean nullsAreSortedHigh() { return false; }
    public boolean nullsAreSortedLow() { return false; }
    /**
     * Visibility of changes is denied for every result set type, for this and other transactions
     * alike.
     */
    public boolean othersDeletesAreVisible(int i) { return false; }
    public boolean othersInsertsAreVisible(int i) { return false; }
    public boolean othersUpdatesAreVisible(int i) { return false; }
    public boolean ownDeletesAreVisible(int i) { return false; }
    public boolean ownInsertsAreVisible(int i) { return false; }
    public boolean ownUpdatesAreVisible(int i) { return false; }
    /**
     * None of the six identifier-storage cases is claimed, quoted or not.
     */
    public boolean storesLowerCaseIdentifiers() { return false; }
    public boolean storesLowerCaseQuotedIdentifiers() { return false; }
    public boolean storesMixedCaseIdentifiers() { return false; }
    public boolean storesMixedCaseQuotedIdentifiers() { return false; }
    public boolean storesUpperCaseIdentifiers() { return false; }
    public boolean storesUpperCaseQuotedIdentifiers() { return false; }
    /**
     * The SQL grammar and ANSI conformance levels all report false, down to the minimum grammar.
     */
    public boolean supportsANSI92EntryLevelSQL() { return false; }
    public boolean supportsANSI92FullSQL() { return false; }
    public boolean supportsANSI92IntermediateSQL() { return false; }
    public boolean supportsAlterTableWithAddColumn() { return false; }
    public boolean supportsAlterTableWithDropColumn() { return false; }
    /**
     * A caller that checks this before addBatch sees false.
     */
    public boolean supportsBatchUpdates() { return false; }
    public boolean supportsCatalogsInDataManipulation() { return false; }
    public boolean supportsCatalogsInIndexDefinitions() { return false; }
    public boolean supportsCatalogsInPrivilegeDefinitions() { return false; }
    public boolean supportsCatalogsInProcedureCalls() { return false; }
    public boolean supportsCatalogsInTableDefinitions() { return false; }
    public boolean supportsColumnAliasing() { return false; }
    /**
     * supportsConvert answers false with or without the type pair.
     */
    public boolean supportsConvert() { return false; }
    public boolean supportsConvert(int i, int j) { return false; }
    public boolean supportsCoreSQLGrammar() { return false; }
    public boolean supportsCorrelatedSubqueries() { return false; }
    public boolean supportsDataDefinitionAndDataManipulationTransactions() { return false; }
    public boolean supportsDataManipulationTransactionsOnly() { return false; }
    public boolean supportsDifferentTableCorrelationNames() { return false; }
    public boolean supportsExpressionsInOrderBy() { return false; }
    public boolean supportsExtendedSQLGrammar() { return false; }
    public boolean supportsFullOuterJoins() { return false; }
    /**
     * False here agrees with generatedKeyAlwaysReturned.
     */
    public boolean supportsGetGeneratedKeys() { return false; }
    public boolean supportsGroupBy() { return false; }
    public boolean supportsGroupByBeyondSelect() { return false; }
    public boolean supportsGroupByUnrelated() { return false; }
    public boolean supportsIntegrityEnhancementFacility() { return false; }
    public boolean supportsLikeEscapeClause() { return false; }
    public boolean supportsLimitedOuterJoins() { return false; }
    public boolean supportsMinimumSQLGrammar() { return false; }
    public boolean supportsMixedCaseIdentifiers() { return false; }
    public boolean supportsMixedCaseQuotedIdentifiers() { return false; }
    public boolean supportsMultipleOpenResults() { return false; }
    public boolean supportsMultipleResultSets() { return false; }
    public boolean supportsMultipleTransactions() { return false; }
    /**
     * Named parameters are reported unsupported, consistent with $CallableStatement throwing for
     * every name-addressed setter.
     */
    public boolean supportsNamedParameters() { return false; }
    public boolean supportsNonNullableColumns() { return false; }
    public boolean supportsOpenCursorsAcrossCommit() { return false; }
    public boolean supportsOpenCursorsAcrossRollback() { return false; }
    public boolean supportsOpenStatementsAcrossCommit() { return false; }
    public boolean supportsOpenStatementsAcrossRollback() { return false; }
    public boolean supportsOrderByUnrelated() { return false; }
    public boolean supportsOuterJoins() { return false; }
    public boolean supportsPositionedDelete() { return false; }
    public boolean supportsPositionedUpdate() { return false; }
    /**
     * The type and concurrency arguments are ignored, so even a forward-only, read-only request
     * reports false.
     */
    public boolean supportsResultSetConcurrency(int i, int j) { return false; }
    public boolean supportsResultSetHoldability(int i) { return false; }
    public boolean supportsResultSetType(int i) { return false; }
    /**
     * Consistent with $Connection, whose setSavepoint and rollback(Savepoint) throw.
     */
    public boolean supportsSavepoints() { return false; }
    public boolean supportsSchemasInDataManipulation() { return false; }
    public boolean supportsSchemasInIndexDefinitions() { return false; }
    public boolean supportsSchemasInPrivilegeDefinitions() { return false; }
    public boolean supportsSchemasInProcedureCalls() { return false; }
    public boolean supportsSchemasInTableDefinitions() { return false; }
    public boolean supportsSelectForUpdate() { return false; }
    /**
     * Matches BasePooledConnection, whose statement-listener methods do nothing.
     */
    public boolean supportsStatementPooling() { return false; }
    public boolean supportsStoredFunctionsUsingCallSyntax() { return false; }
    public boolean supportsStoredProcedures() { return false; }
    public boolean supportsSubqueriesInComparisons() { return false; }
    public boolean supportsSubqueriesInExists() { return false; }
    public boolean supportsSubqueriesInIns() { return false; }
    public boolean supportsSubqueriesInQuantifieds() { return false; }
    public boolean supportsTableCorrelationNames() { return false; }
    /**
     * False for every level, in line with $Connection throwing from getTransactionIsolation and
     * setTransactionIsolation.
     */
    public boolean supportsTransactionIsolationLevel(int i) { return false; }
    public boolean supportsTransactions() { return false; }
    public boolean supportsUnion() { return false; }
    public boolean supportsUnionAll() { return false; }
    /**
     * The last of the per-type detection answers; like insertsAreDetected, it ignores its
     * argument.
     */
    public boolean updatesAreDetected(int i) { return false; }
    /**
     * Both local-file answers are false.
     */
    public boolean usesLocalFilePerTable() { return false; }
    public boolean usesLocalFiles() { return false; }
}
