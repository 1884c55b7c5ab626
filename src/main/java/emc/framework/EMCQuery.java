package emc.framework;

import emc.datatypes.EMCBigDecimal;
import emc.datatypes.EMCBoolean;
import emc.datatypes.EMCDataType;
import emc.datatypes.EMCDate;
import emc.datatypes.EMCDouble;
import emc.datatypes.EMCInt;
import emc.datatypes.EMCLong;
import emc.datatypes.EMCTime;
import emc.enums.emcquery.EMCQueryBracketConditions;
import emc.enums.emcquery.EMCQueryConditions;
import emc.enums.emcquery.EMCQueryFieldTypes;
import emc.enums.emcquery.EMCQueryOrderByDirections;
import emc.enums.enumQueryTypes;
import emc.functions.Functions;
import emc.tables.EMCTable;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Class to implement a manager for queries. Builds SQL query strings from the tables, fields,
 * conditions, orderings and groupings added to it.
 */
public class EMCQuery {

    private Map<String, String> tables = new HashMap<>();       //A map to keep the tables used in a query
    private List<String> outerJoinTables = new ArrayList<>();   // A list to keep all the tables used in outer joins
    private List<String> fieldList = new ArrayList<>();         //A list to keep the fields which are used as output in a query
    private List<String> outerJoins = new ArrayList<>();        //A list to keep the outer join conditions in join queries
    private List<String> whereFields = new ArrayList<>();       //A list to keep the where conditions in a query
    private List<String> orderByFields = new ArrayList<>();     //A list to keep those fields, which are used to order the query's result
    private List<String> setFields = new ArrayList<>();         //A list to keep the set conditions in a query
    private List<String> groupByFields = new ArrayList<>();    //A list to keep the group by fields in a query
    private List<String> havingFields = new ArrayList<>();     //A List to keep the having fields in a query
    private enumQueryTypes queryType = enumQueryTypes.SELECT; // select query by dafult.
    private String queryString;                                 // used when the query is known.
    private String firstTableAdded;                             // first table added always record this, used if a field is added.
    private HashMap<String, Object> specialValues;              // used to hold any specialized values passed in to a query.
    private String typeOfFirstCondition;                        // used to hold whether the first condition is an AND or an OR statement
    private boolean selectDistinctTable;                        // used internally to hold whether a query requires a DISTINCT table select query
    private boolean selectDistinctAll;
    /**
     * "*" means a plain row count. Any other value is a DISTINCT expression and makes
     * getTableInfoQuery skip GROUP BY and HAVING.
     */
    private String countString = "*";
    private boolean nativeForUpdate = false;                       // set to true if the query is to be executed natively using for update
    /**
     * Bare values allowed where no quotes are added: plain decimal numbers and true / false.
     */
    private static final Pattern UNQUOTED_LITERAL = Pattern.compile("(?i)-?[0-9]*\\.?[0-9]+|true|false");

    @Deprecated
    public EMCQuery(enumQueryTypes type, String entityClassName) {
        // Same aliasing as the Class constructor, using the name exactly as given.
        this.tables.put(entityClassName, "table" + tables.size());
        this.firstTableAdded = entityClassName;
        this.queryType = type;
    }

    /**
     * constructor to create a query with a type and entity table class
     *
     * @param type
     * @param entityClass
     */
    public EMCQuery(enumQueryTypes type, Class entityClass) {

        String entityClassName = entityClass.getName();
        // Aliases follow the number of tables already mapped: the first table is table0 and the
        // third distinct table is table2. This table also becomes the default for methods that
        // take no table.
        this.tables.put(entityClassName, "table" + tables.size());
        this.firstTableAdded = entityClassName;
        this.queryType = type;
    }

    /**
     * costructor for a query that is specified and not build.
     * @param query
     */
    public EMCQuery(String query) {
        // A fixed query text. toString and getNativeQuery return it unchanged and ignore anything
        // added later.
        queryString = query;
    }
    
    public EMCQuery() {
    }    

    /**
     * Function to copy a query
     *
     * @return query
     */
    public EMCQuery copyQuery() {
        EMCQuery newQ = null;
        try {
            // Each list and map is copied into a new container, so changes to the copy leave this
            // query alone. Any exception is swallowed and null is returned; the message is printed
            // only in debug mode.
            newQ = new EMCQuery(queryType, firstTableAdded);

            Map<String, String> new_tables = new HashMap<>();
            new_tables.putAll(tables);
            newQ.tables = new_tables;

            List<String> new_fieldList = new ArrayList<>();
            new_fieldList.addAll(fieldList);
            newQ.fieldList = new_fieldList;

            List<String> new_whereFields = new ArrayList<>();
            new_whereFields.addAll(whereFields);
            newQ.whereFields = new_whereFields;
            newQ.typeOfFirstCondition = typeOfFirstCondition;

            List<String> new_orderByFields = new ArrayList<>();
            new_orderByFields.addAll(orderByFields);
            newQ.orderByFields = new_orderByFields;

            List<String> new_setFields = new ArrayList<>();
            new_setFields.addAll(setFields);
            newQ.setFields = new_setFields;

            List<String> new_groupByFields = new ArrayList<>();
            new_groupByFields.addAll(groupByFields);
            newQ.groupByFields = new_groupByFields;

            List<String> new_havingFields = new ArrayList<>();
            new_havingFields.addAll(havingFields);
            newQ.havingFields = new_havingFields;

            if (specialValues != null) {
                HashMap<String, Object> new_specialValues = new HashMap<>();
                new_specialValues.putAll(specialValues);
                newQ.specialValues = new_specialValues;
            }

            newQ.countString = new String(countString);

            List<String> new_outerJoinTables = new ArrayList<>();
            new_outerJoinTables.addAll(outerJoinTables);
            newQ.outerJoinTables = new_outerJoinTables;

            List<String> new_outerJoins = new ArrayList<>();
            new_outerJoins.addAll(outerJoins);
            newQ.outerJoins = new_outerJoins;

            newQ.firstTableAdded = new String(firstTableAdded);
            newQ.queryType = enumQueryTypes.fromString(queryType.toString());
        } catch (Exception ex) {
            if (EMCDebug.getDebug()) {
                System.out.println("Failed to copy Query " + ex.getMessage());
            }
        }

        return newQ;
    }

    /**
     * method to determine whether a table is already in a query
     *
     * @param tableName
     * @return
     */
    public boolean containsTable(String tableName) {
        return tables.containsKey(tableName);
    }

    /**
     * method to add a query table to a table query
     *
     * @param entityClassName
     */
    public void addTable(String entityClassName) {
        // A table already in the query keeps its alias; a new one gets "table" plus the current
        // count.
        if (!tables.containsKey(entityClassName)) {
            tables.put(entityClassName, "table" + tables.size());
        }
    }

    /**
     * add a table to a query - this is an unconditional table add. It is added to the where clause as a new
     * condition with an ANDING sourceXref - destination (second tables) conditiona dn and.
     * @param entityClassName first added table in this case
     * @param field - field in first table ant added condition
     * @param relatedEntityClass table being added
     * @param relatedEntityClassField field in new table being added
     */
    public void addTableAnd(String entityClassName, String field, String relatedEntityClass, String relatedEntityClassField) {
        String newKey = "";
        // Only entityClassName is registered here; relatedEntityClass must already be in the
        // query. The condition reads relatedAlias.field = entityAlias.relatedEntityClassField.
        // With the related table as table0 and the new one as table1, that is table0.field =
        // table1.relatedEntityClassField.
        if (!tables.containsKey(entityClassName)) {
            newKey = "table" + tables.size();
            tables.put(entityClassName, newKey);
        } else {
            newKey = tables.get(entityClassName);
        }



        addAndNoQuotes(field, newKey + "." + relatedEntityClassField, relatedEntityClass);
    }

    /**
     * add a table to a query - this is an unconditional table add. It is added to the where clause as a new
     * condition with an ORING sourceXref - destination (second tables) condition.
     * @param entityClassName first added table in this case
     * @param field - field in first table ant added condition
     * @param relatedEntityClass table being added
     * @param relatedEntityClassField field in new table being added
     */
    public void addTableOr(String entityClassName, String field, String relatedEntityClass, String relatedEntityClassField) {
        String newKey = "";
        // OR form of addTableAnd, with the same alias rules.
        if (!tables.containsKey(entityClassName)) {
            newKey = "table" + tables.size();
            tables.put(entityClassName, newKey);
        } else {
            newKey = tables.get(entityClassName);
        }




        addOrNoQuotes(field, newKey + "." + relatedEntityClassField, relatedEntityClass);
    }

    /**
     * Method to add an additional field to a query's set of query resultset.
     *
     * @param field
     */
    public void addField(String field) {
        // Uses the first table's alias.
        addField(field, firstTableAdded);
    }

    /**
     * Method to return an explictly qualified field based on a query's qualification.
     *
     * @param field
     */
    public void addField(String field, String entityClassName) {
        // The table must already be in the query; an unknown name gives the alias text "null".
        fieldList.add(tables.get(entityClassName) + "." + field);
    }

    /**
     * Adds an automatically encrypted field based on the underlying record in the query
     *
     * @param field
     * @param key
     */
    public void addFieldEncryption(String field, String key) {
        // The key is escaped and passed as a literal to the database's AES_ENCRYPT. The field
        // always comes from the first table.
        fieldList.add("AES_ENCRYPT(" + tables.get(firstTableAdded) + "." + field + "," + "'" + escapeLiteral(key) + "'" + ")");
    }

    /**
     * Adds an encryption decryption field to a query.
     *
     * @param field
     * @param key
     */
    public void addFieldDecrypt(String field, String key) {
        // Same form as addFieldEncryption, using AES_DECRYPT.
        fieldList.add("AES_DECRYPT(" + tables.get(firstTableAdded) + "." + field + "," + "'" + escapeLiteral(key) + "'" + ")");
    }

    /**
     * Adds a field to which is subjected to an aggregate function.
     *
     * @param field
     * @param function
     */
    public void addFieldAggregateFunction(String field, String function) {
        // function is written as given, so "SUM" gives SUM(table0.qty).
        fieldList.add(function + "(" + tables.get(firstTableAdded) + "." + field + ")");
    }

    /**
     * Adds a field from a nominated table to which is subjected to an aggregate function.
     *
     * @param field
     * @param entityClassName
     * @param function
     */
    public void addFieldAggregateFunction(String field, String entityClassName, String function) {
        fieldList.add(function + "(" + tables.get(entityClassName) + "." + field + ")");
    }

    public void addFieldAggregateFunctionArithmetic(String firstField, Class firstEntityClass,
            String secondField, Class secondEntityClass, String function, char operator) {
        // Function SUM with operator '*' gives SUM(table0.qty * table1.price).
        fieldList.add(function
                + "("
                + tables.get(firstEntityClass.getName())
                + "." + firstField + " " + operator + " " + tables.get(secondEntityClass.getName()) + "." + secondField
                + ")");
    }

    /**
     * Method to add a simple AND statement to a query.
     *
     * @param field
     * @param value
     */
    public void addAnd(String field, Object value, EMCQueryConditions condition) {
        addAnd(field, value, firstTableAdded, condition);
    }

    /**
     * Method to add a simple AND statement to a query.
     *
     * @param field
     * @param value
     */
    public void addAnd(String field, Object value) {
        addAnd(field, value, firstTableAdded);
    }

    /**
     * Method to add a simple AND statement to a query which links two columns (ie. table1.field1 op table1.field2 )
     *
     * @param field
     * @param condition
     * @param otherField
     */
    public void addAnd(String field, EMCQueryConditions condition, String otherField) {
        addAnd(field, condition, otherField, firstTableAdded);
    }

    /**
     * Method to add a simple AND statement to a query which links two columns (ie. table1.field1 op table1.field2 )
     *
     * @param field
     * @param condition
     * @param otherField
     * @param entityClassName
     */
    public void addAnd(String field, EMCQueryConditions condition, String otherField, String entityClassName) {
        // Both columns come from the same table alias. LIKE and STARTS_WITH compare against the
        // other column with no wildcards added.
        String toAdd = getAndPrefix();

        switch (condition) {
            case LESS_THAN:
                whereFields.add(toAdd + tables.get(entityClassName) + "." + field + " < " + tables.get(entityClassName) + "." + otherField);
                break;
            case LESS_THAN_EQ:
                whereFields.add(toAdd + tables.get(entityClassName) + "." + field + " <= " + tables.get(entityClassName) + "." + otherField);
                break;
            case GREATER_THAN_EQ:
                whereFields.add(toAdd + tables.get(entityClassName) + "." + field + " >= " + tables.get(entityClassName) + "." + otherField);
                break;
            case GREATER_THAN:
                whereFields.add(toAdd + tables.get(entityClassName) + "." + field + " > " + tables.get(entityClassName) + "." + otherField);
                break;
            case LIKE:
                whereFields.add(toAdd + tables.get(entityClassName) + "." + field + " LIKE " + tables.get(entityClassName) + "." + otherField);
                break;
            case NOT:
                whereFields.add(toAdd + "NOT " + tables.get(entityClassName) + "." + field + " = " + tables.get(entityClassName) + "." + otherField);
                break;
            case EQUALS:
                whereFields.add(toAdd + tables.get(entityClassName) + "." + field + " = " + tables.get(entityClassName) + "." + otherField);
                break;
            case NOT_LIKE:
                whereFields.add(toAdd + "NOT " + tables.get(entityClassName) + "." + field + " LIKE " + tables.get(entityClassName) + "." + otherField);
                break;
            case STARTS_WITH:
                whereFields.add(toAdd + tables.get(entityClassName) + "." + field + " LIKE " + tables.get(entityClassName) + "." + otherField);
                break;
            case NOT_STARTS_WITH:
                whereFields.add(toAdd + "NOT " + tables.get(entityClassName) + "." + field + " LIKE " + tables.get(entityClassName) + "." + otherField);
                break;
            default:
                throw new RuntimeException("Condition not handled");
        }
    }

    /**
     * Method to add a simple AND statement to a query. Links 2 columns from 2 different tables. (ie. table1.field1 op table2.field2 )
     *
     * @param field
     * @param firstEntityClassName
     * @param condition
     * @param otherField
     * @param secondEntityClassName
     */
    public void addAnd(String field, String firstEntityClassName, EMCQueryConditions condition, String otherField, String secondEntityClassName) {
        // Column-to-column form across two tables; nothing is quoted, and no wildcards are added.
        String toAdd = getAndPrefix();

        switch (condition) {
            case LESS_THAN:
                whereFields.add(toAdd + tables.get(firstEntityClassName) + "." + field + " < " + tables.get(secondEntityClassName) + "." + otherField);
                break;
            case LESS_THAN_EQ:
                whereFields.add(toAdd + tables.get(firstEntityClassName) + "." + field + " <= " + tables.get(secondEntityClassName) + "." + otherField);
                break;
            case GREATER_THAN_EQ:
                whereFields.add(toAdd + tables.get(firstEntityClassName) + "." + field + " >= " + tables.get(secondEntityClassName) + "." + otherField);
                break;
            case GREATER_THAN:
                whereFields.add(toAdd + tables.get(firstEntityClassName) + "." + field + " > " + tables.get(secondEntityClassName) + "." + otherField);
                break;
            case LIKE:
                whereFields.add(toAdd + tables.get(firstEntityClassName) + "." + field + " LIKE " + tables.get(secondEntityClassName) + "." + otherField);
                break;
            case NOT:
                whereFields.add(toAdd + "NOT " + tables.get(firstEntityClassName) + "." + field + " = " + tables.get(secondEntityClassName) + "." + otherField);
                break;
            case EQUALS:
                whereFields.add(toAdd + tables.get(firstEntityClassName) + "." + field + " = " + tables.get(secondEntityClassName) + "." + otherField);
                break;
            case NOT_LIKE:
                whereFields.add(toAdd + "NOT " + tables.get(firstEntityClassName) + "." + field + " LIKE " + tables.get(secondEntityClassName) + "." + otherField);
                break;
            case STARTS_WITH:
                whereFields.add(toAdd + tables.get(firstEntityClassName) + "." + field + " LIKE " + tables.get(secondEntityClassName) + "." + otherField);
                break;
            case NOT_STARTS_WITH:
                whereFields.add(toAdd + "NOT " + tables.get(firstEntityClassName) + "." + field + " LIKE " + tables.get(secondEntityClassName) + "." + otherField);
                break;
            default:
                throw new RuntimeException("Condition not handled");
        }
    }

    /**
     * Adds an equality AND condition, quoting the value where needed. Inner queries are added as an IN condition.
     *
     * @param field
     * @param value
     * @param entityClassName
     */
    public void addAnd(String field, Object value, String entityClassName) {
        // if the value is another query then add it as an inner query
        if (value instanceof EMCQuery) {
            addAnd(field, value, entityClassName, EMCQueryConditions.IN);
        } else if (!(value instanceof Number) && !(value instanceof Boolean) && !(value instanceof Character) && value != null) {
            if (value instanceof Date) {
                // Dates are turned into SQL date text first and then quoted like strings.
                value = Functions.date2SQLString((Date) value);
            }
            String toAdd = getAndPrefix();
            whereFields.add(toAdd + tables.get(entityClassName) + "." + field + " = '" + escapeLiteral(value) + "'");
        } else {
            // Numbers, booleans, characters and null go unquoted; null gives "is null".
            addAndNoQuotes(field, value, entityClassName);
        }
    }

    /**
     * Method to add a new simple AND condition which maps to null if a value is null- or no marks if the value specified in a where clause is an integer, long, boolean etc.
     *
     * @param field
     * @param value
     * @param entityClassName
     */
    private void addAndNoQuotes(String field, Object value, String entityClassName) {
        String toAdd = getAndPrefix();

        if (value != null) {
            whereFields.add(toAdd + tables.get(entityClassName) + "." + field + " = " + value);
        } else {
            whereFields.add(toAdd + tables.get(entityClassName) + "." + field + " is null");
        }
    }

    /**
     * Methd to add an AND condition to a query.
     *
     * @param field
     * @param value
     * @param entityClassName
     * @param condition
     */
    public void addAnd(String field, Object value, String entityClassName,
            EMCQueryConditions condition) {
        String valueString = null;

        // if the value is another query then add it as an inner query
        if (value instanceof EMCQuery) {
            // An inner query is embedded as its toString text in brackets, which suits IN and NOT
            // IN.
            valueString = " (" +  value.toString() + ") ";
        } else if (!(value instanceof Number) && !(value instanceof Boolean)
                && !(value instanceof Character) && value != null) {
            if (value instanceof Date) {
                valueString = "'" + escapeLiteral(Functions.date2SQLString((Date) value)) + "'";
            } else {
                valueString = " '" + escapeLiteral(value) + "' ";
            }
        } else {
            // Numbers, booleans, characters and null go in as their string form. null becomes "
            // null ", so EQUALS gives "field =  null " with two spaces, which getNativeQuery
            // rewrites to "field is null".
            valueString = " " + value + " ";
        }

        if (condition.equals(EMCQueryConditions.LIKE)
                || condition.equals(EMCQueryConditions.NOT_LIKE)) {
            // Wildcards go only on values in the padded " '...' " form. For LIKE, " 'ab' " becomes
            // " '%ab%' ", and STARTS_WITH gives " 'ab%' ". Numbers, null and inner queries have no
            // quote at their edges and stay as they are. Dates are built without the padding
            // spaces, so they get no wildcards either.
            valueString = valueString.replaceAll("^ '", " '%").
                    replaceAll("' $", "%' ");
        } else if (condition.equals(EMCQueryConditions.STARTS_WITH)
                || condition.equals(EMCQueryConditions.NOT_STARTS_WITH)) {
            valueString = valueString.replaceAll("' $", "%' ");
        }

        String toAdd = getAndPrefix();

        switch (condition) {
            case LESS_THAN:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " < " + valueString);
                break;
            case LESS_THAN_EQ:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " <= " + valueString);
                break;
            case GREATER_THAN_EQ:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " >= " + valueString);
                break;
            case GREATER_THAN:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " > " + valueString);
                break;
            case LIKE:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " LIKE " + valueString);
                break;
            case NOT:
                whereFields.add(toAdd + "NOT " + tables.get(entityClassName) + "."
                        + field + " = " + valueString);
                break;
            case EQUALS:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " = " + valueString);
                break;
            case NOT_LIKE:
                whereFields.add(toAdd + "NOT " + tables.get(entityClassName) + "."
                        + field + " LIKE " + valueString);
                break;
            case STARTS_WITH:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " LIKE " + valueString);
                break;
            case NOT_STARTS_WITH:
                whereFields.add(toAdd + "NOT " + tables.get(entityClassName) + "."
                        + field + " LIKE " + valueString);
                break;
            case IN:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " IN " + valueString);
                break;
            case NOT_IN:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " NOT IN " + valueString);
                break;
            case IS_NULL:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " IS NULL");
                break;
            case IS_NOT_NULL:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " IS NOT NULL ");
                break;
            case IS_BLANK:
                // A blank check spans two entries: the opening "(" with the IS NULL part, then the
                // OR / AND NOT part that closes it. The second entry carries its own joiner and
                // does not go through the prefix helpers. The bracket only balances while both
                // entries stay together.
                whereFields.add(toAdd + "(" + tables.get(entityClassName) + "."
                        + field + " IS NULL ");
                whereFields.add(" OR " + tables.get(entityClassName) + "."
                        + field + " = '')");
                break;
            case IS_NOT_BLANK:
                whereFields.add(toAdd + "(" + tables.get(entityClassName) + "."
                        + field + " IS NOT NULL ");
                whereFields.add(" AND NOT " + tables.get(entityClassName) + "."
                        + field + " = '') ");
                break;
            case REGEX:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " REGEXP " + valueString + "");
                break;
            default:
                throw new RuntimeException("Condition not handled - " + condition);
        }
    }

    public void addAndCommaSeperated(String field, String value,
            String entityClassName, EMCQueryConditions condition) {
        addAndCommaSeperated(field, value, entityClassName, condition, false);
    }

    public void addAndCommaSeperated(String field, String value,
            String entityClassName, EMCQueryConditions condition, boolean searching) {
        try {

            // A null value is read as empty, so the per-type defaults below apply.
            value = value == null ? "" : value;

            String toAdd = getAndPrefix();
            boolean quote = true;
            // entityClassName must name an EMCTable subclass that can be created with no
            // arguments. Its data type for the field decides quoting and the empty-value default.
            EMCTable entityClass = (EMCTable) Class.forName(entityClassName).newInstance();
            EMCDataType dataType = entityClass.getDataType(field, null);
            // Boolean values are never quoted, and an empty value searches for false.
            if (dataType instanceof EMCBoolean) {
                quote = false;

                //we might not want to quote the boolean value we're searching for
                if (value == null || value.isEmpty()) {
                    value = "false";
                }
                
            } else if (dataType instanceof EMCInt || dataType instanceof EMCDouble
                    || dataType instanceof EMCLong || dataType instanceof EMCBigDecimal) {
                // While searching, numbers stay quoted so the LIKE wildcards can be added.
                // Otherwise they go in bare and must pass unquotedLiteral. An empty value becomes
                // 0.
                if (!searching) {
                    quote = false;
                }
                if (value == null || value.isEmpty()) {
                    value = "0";
                }

            } else if (dataType instanceof EMCDate) {
                // An empty date value becomes 0.
                if (value.isEmpty()) {
                    value = "0";
                }
            }

            boolean braceOpened = false;

            // Each comma separated value becomes its own whereFields entry, joined to the next by
            // a trailing " OR ". When there is more than one value, all of them are wrapped in one
            // bracket. For an int field with EQUALS, "1,5~9" gives " ( table0.f =  1  OR " and
            // "table0.f BETWEEN 5 AND 9 )". The joiner before the bracket comes from getAndPrefix.
            String[] values = value.split(",");
            String val = null;
            int numValues = values.length;
            for (int i = 0; i < numValues; i++) {

                // A date or time value holding "~" is a range. Quoting is turned off here and
                // restored for both ends in the BETWEEN branch.
                if ((dataType instanceof EMCDate || dataType instanceof EMCTime)
                        && values[i].contains("~")) {
                    quote = false;
                }


                // Each value is trimmed and escaped before quoting.
                val = escapeLiteral(values[i].trim());
                //if the value is a tilde charater only
                //then ignore it as we are not dealing with
                //anything here
                if (val.equals("~")) {
                    continue;
                }

                //we only want to open a brace if there is more than one value otherwise braces are not necessary
                if (numValues > 1 && !braceOpened) {
                    toAdd += " ( ";
                    braceOpened = true;
                }

                // A value holding "~" is left unquoted here, so the range split below sees its two
                // ends bare.
                if (quote && !val.contains("~")) {
                    val = " '" + val + "' ";
                } else {
                    val = " " + val + " ";
                }


                if (condition.equals(EMCQueryConditions.LIKE) || condition.equals(EMCQueryConditions.NOT_LIKE)) {
                    val = val.replaceAll("^ '", " '%").
                            replaceAll("' $", "%' ");
                } else if (condition.equals(EMCQueryConditions.STARTS_WITH) || condition.equals(EMCQueryConditions.NOT_STARTS_WITH)) {
                    val = val.replaceAll("' $", "%' ");
                }


                //attempt to handle the between condition, in the event that we have a date field
                //we simply replace / with -
                //example 4/1/2014~29/1/2014 or 4-1-2014~29/1/2014
                String[] range = val.split("[~]");
                // A range needs text on both sides of "~". Date and time ends have slashes turned
                // into dashes and are quoted, so "1/2/3~4/5/6" gives BETWEEN '1-2-3' AND '4-5-6'.
                // String ends are quoted too, so "a~c" gives BETWEEN 'a' AND 'c'. Unquoted number
                // ends must pass unquotedLiteral.
                if (range.length >= 2 && !range[0].isEmpty() && !range[1].isEmpty()) {

                    if (dataType instanceof EMCDate || dataType instanceof EMCTime) {
                        quote = true;
                        range[0] = range[0].replaceAll("/", "-");
                        range[1] = range[1].replaceAll("/", "-");
                    }


                    // NOT and NOT_LIKE turn a range into NOT BETWEEN; every other condition gives
                    // a plain BETWEEN.
                    String not = condition.equals(EMCQueryConditions.NOT) || condition.equals(EMCQueryConditions.NOT_LIKE) ? " NOT " : "";

                    toAdd += tables.get(entityClassName) + "." + field + not + " BETWEEN "
                            + (quote ? "'" + range[0].trim() + "'" : unquotedLiteral(range[0])) + " AND "
                            + (quote ? "'" + range[1].trim() + "'" : unquotedLiteral(range[1])) + " ";

                } else {
                    if (dataType instanceof EMCDate) {
                        val = val.replaceAll("/", "-");
                    }
                    // Unquoted values must be plain numbers or booleans. Anything else makes
                    // unquotedLiteral throw, and the whole call fails.
                    if (!quote || val.contains("~")) {
                        val = " " + unquotedLiteral(val) + " ";
                    }

                    switch (condition) {
                        case LESS_THAN:
                            toAdd += tables.get(entityClassName) + "."
                                    + field + " < " + val;
                            break;
                        case LESS_THAN_EQ:
                            toAdd += tables.get(entityClassName) + "."
                                    + field + " <= " + val;
                            break;
                        case GREATER_THAN_EQ:
                            toAdd += tables.get(entityClassName) + "."
                                    + field + " >= " + val;
                            break;
                        case GREATER_THAN:
                            toAdd += tables.get(entityClassName) + "."
                                    + field + " > " + val;
                            break;
                        case LIKE:
                            toAdd += tables.get(entityClassName) + "."
                                    + field + " LIKE " + val;
                            break;
                        case NOT:
                            // In this AND form NOT also matches rows where the field is null. A
                            // comparison with null is neither true nor false in SQL, so NOT alone
                            // would leave those rows out.
                            toAdd += "(NOT " + tables.get(entityClassName) + "."
                                    + field + " = " + val + " OR " + tables.get(entityClassName) + "."
                                    + field + " IS NULL)";
                            break;
                        case EQUALS:
                            toAdd += tables.get(entityClassName) + "."
                                    + field + " = " + val;
                            break;
                        case NOT_LIKE:
                            toAdd += "NOT " + tables.get(entityClassName) + "."
                                    + field + " LIKE " + val;
                            break;
                        case STARTS_WITH:
                            toAdd += tables.get(entityClassName) + "."
                                    + field + " LIKE " + val;
                            break;
                        case NOT_STARTS_WITH:
                            toAdd += "NOT " + tables.get(entityClassName) + "."
                                    + field + " LIKE " + val;
                            break;
                        case IS_NULL:
                            toAdd += tables.get(entityClassName) + "."
                                    + field + " IS NULL";
                            break;
                        case IS_NOT_NULL:
                            toAdd += tables.get(entityClassName) + "."
                                    + field + " IS NOT NULL";
                            break;

                        case IS_BLANK:
                            toAdd += "(" + tables.get(entityClassName) + "."
                                    + field + " IS NULL ";
                            toAdd += " OR " + tables.get(entityClassName) + "."
                                    + field + " = '') ";
                            break;
                        case IS_NOT_BLANK:
                            toAdd += "(" + tables.get(entityClassName) + "."
                                    + field + " IS NOT NULL ";
                            toAdd += " AND NOT " + tables.get(entityClassName) + "."
                                    + field + " = '') ";
                            break;
                        default:
                            throw new RuntimeException("Condition not handled - " + condition);

                    }

                }


                if (i < numValues - 1) {
                    toAdd += " OR ";
                }

                // if all the braces were opened for multiple values then close it off
                if (i == numValues - 1 && braceOpened) {
                    toAdd += ")";
                }


                // Each value is stored as its own entry and toAdd is cleared, so only the first
                // entry carries the AND joiner and the bracket.
                whereFields.add(toAdd);
                toAdd = "";

            }


        } catch (Exception ex) {
            if (EMCDebug.getDebug()) {
                Logger.getLogger("emc").
                        log(Level.SEVERE, "Failed to add condition to query.  Exception - " + ex.getMessage(), ex);
            }
            // Any failure is rethrown unchecked: class loading, a rejected unquoted value or an
            // unhandled condition. The log entry is only written in debug mode.
            throw new RuntimeException("Failed to add condition to query.  Exception - " + ex.getMessage(), ex);
        }
    }

    /**
     * Adds a where clause matching the field against the MD5 hash of the entered value
     *
     * @param field
     * @param value
     */
    public void addAndMD5Encryption(String field, Object value) {
        addAndMD5Encryption(field, value, firstTableAdded);
    }

    /**
     * Adds a where clause matching the field against the MD5 hash of the entered value, nominating the table to act as the comparison table.
     *
     * @param field
     * @param value
     * @param entityClassName
     */
    public void addAndMD5Encryption(String field, Object value, String entityClassName) {
        String toAdd = getAndPrefix();
        // The stored column is compared with the database's MD5 of the escaped value.
        whereFields.add(toAdd + tables.get(entityClassName) + "." + field + " = " + "(MD5('" + escapeLiteral(value) + "'))");
    }

    /**
     * Add or (where statement parts)
     *
     * @param field
     * @param value
     */
    public void addOrCommaSeperated(String field, String value,
            String entityClassName, EMCQueryConditions condition) {
        try {

            value = value == null ? "" : value;

            // Same rules as addAndCommaSeperated with an OR joiner, except for three points.
            // Numbers are always unquoted. BigDecimal fields are quoted like strings. NOT does not
            // add the IS NULL alternative.
            String toAdd = getOrPrefix();
            boolean quote = true;
            EMCTable entityClass = (EMCTable) Class.forName(entityClassName).newInstance();
            EMCDataType dataType = entityClass.getDataType(field, null);
            if (dataType instanceof EMCBoolean) {
                quote = false;

                //we might not want to quote the boolean value we're searching for
                if (value == null || value.isEmpty()) {
                    value = "false";
                }
            } else if (dataType instanceof EMCInt || dataType instanceof EMCDouble
                    || dataType instanceof EMCLong) {
                quote = false;
                if (value == null || value.isEmpty()) {
                    value = "0";
                }

            } else if (dataType instanceof EMCDate) {
                if (value.isEmpty()) {
                    value = "0";
                }
            }

            boolean braceOpened = false;

            String[] values = value.split(",");
            String val = null;
            int numValues = values.length;
            for (int i = 0; i < numValues; i++) {

                if ((dataType instanceof EMCDate || dataType instanceof EMCTime)
                        && values[i].contains("~")) {
                    quote = false;
                }


                val = escapeLiteral(values[i].trim());
                //if the value is a tilde charater only
                //then ignore it as we are not dealing with
                //anything here
                if (val.equals("~")) {
                    continue;
                }

                //we only want to open a brace if there is more than one value otherwise braces are not necessary
                if (numValues > 1 && !braceOpened) {
                    toAdd += " ( ";
                    braceOpened = true;
                }

                if (quote && !val.contains("~")) {
                    val = " '" + val + "' ";
                } else {
                    val = " " + val + " ";
                }


                if (condition.equals(EMCQueryConditions.LIKE) || condition.equals(EMCQueryConditions.NOT_LIKE)) {
                    val = val.replaceAll("^ '", " '%").
                            replaceAll("' $", "%' ");
                } else if (condition.equals(EMCQueryConditions.STARTS_WITH) || condition.equals(EMCQueryConditions.NOT_STARTS_WITH)) {
                    val = val.replaceAll("' $", "%' ");
                }


                //attempt to handle the between condition, in the event that we have a date field
                //we simply replace / with -
                //example 4/1/2014~29/1/2014 or 4-1-2014~29/1/2014
                String[] range = val.split("[~]");
                if (range.length >= 2 && !range[0].isEmpty() && !range[1].isEmpty()) {

                    if (dataType instanceof EMCDate || dataType instanceof EMCTime) {
                        quote = true;
                        range[0] = range[0].replaceAll("/", "-");
                        range[1] = range[1].replaceAll("/", "-");
                    }


                    String not = condition.equals(EMCQueryConditions.NOT) || condition.equals(EMCQueryConditions.NOT_LIKE) ? " NOT " : "";

                    toAdd += tables.get(entityClassName) + "." + field + not + " BETWEEN "
                            + (quote ? "'" + range[0].trim() + "'" : unquotedLiteral(range[0])) + " AND "
                            + (quote ? "'" + range[1].trim() + "'" : unquotedLiteral(range[1])) + " ";

                } else {
                    if (dataType instanceof EMCDate) {
                        val = val.replaceAll("/", "-");
                    }
                    if (!quote || val.contains("~")) {
                        val = " " + unquotedLiteral(val) + " ";
                    }

                    switch (condition) {
                        case LESS_THAN:
                            toAdd += tables.get(entityClassName) + "."
                                    + field + " < " + val;
                            break;
                        case LESS_THAN_EQ:
                            toAdd += tables.get(entityClassName) + "."
                                    + field + " <= " + val;
                            break;
                        case GREATER_THAN_EQ:
                            toAdd += tables.get(entityClassName) + "."
                                    + field + " >= " + val;
                            break;
                        case GREATER_THAN:
                            toAdd += tables.get(entityClassName) + "."
                                    + field + " > " + val;
                            break;
                        case LIKE:
                            toAdd += tables.get(entityClassName) + "."
                                    + field + " LIKE " + val;
                            break;
                        case NOT:
                            toAdd += "NOT " + tables.get(entityClassName) + "."
                                    + field + " = " + val;
                            break;
                        case EQUALS:
                            toAdd += tables.get(entityClassName) + "."
                                    + field + " = " + val;
                            break;
                        case NOT_LIKE:
                            toAdd += "NOT " + tables.get(entityClassName) + "."
                                    + field + " LIKE " + val;
                            break;
                        case STARTS_WITH:
                            toAdd += tables.get(entityClassName) + "."
                                    + field + " LIKE " + val;
                            break;
                        case NOT_STARTS_WITH:
                            toAdd += "NOT " + tables.get(entityClassName) + "."
                                    + field + " LIKE " + val;
                            break;
                        case IS_NULL:
                            toAdd += tables.get(entityClassName) + "."
                                    + field + " IS NULL";
                            break;
                        case IS_NOT_NULL:
                            toAdd += tables.get(entityClassName) + "."
                                    + field + " IS NOT NULL";
                            break;

                        case IS_BLANK:
                            toAdd += "(" + tables.get(entityClassName) + "."
                                    + field + " IS NULL ";
                            toAdd += " OR " + tables.get(entityClassName) + "."
                                    + field + " = '') ";
                            break;
                        case IS_NOT_BLANK:
                            toAdd += "(" + tables.get(entityClassName) + "."
                                    + field + " IS NOT NULL ";
                            toAdd += " AND NOT " + tables.get(entityClassName) + "."
                                    + field + " = '') ";
                            break;
                        default:
                            throw new RuntimeException("Condition not handled - " + condition);

                    }

                }


                if (i < numValues - 1) {
                    toAdd += " OR ";
                }

                // if all the braces were opened for multiple values then close it off
                if (i == numValues - 1 && braceOpened) {
                    toAdd += ")";
                }


                whereFields.add(toAdd);
                toAdd = "";

            }


        } catch (Exception ex) {
            if (EMCDebug.getDebug()) {
                Logger.getLogger("emc").
                        log(Level.SEVERE, "Failed to add condition to query.  Exception - " + ex.getMessage(), ex);
            }
            throw new RuntimeException("Failed to add condition to query.  Exception - " + ex.getMessage(), ex);
        }
    }

    public void addAndInList(String field, List values, boolean quoteValues, boolean not) {
        addAndInList(field, firstTableAdded, values, quoteValues, not);
    }

    /**
     * Adds a field that is subjected to an in statement.
     *
     * @param field
     * @param entityClassName
     * @param values
     */
    public void addAndInList(String field, String entityClassName, List values,
            boolean quoteValues, boolean not) {
        StringBuilder builder = new StringBuilder();
        // With quoteValues, every value is escaped and wrapped in single quotes: ["a", "b'c"]
        // gives table0.f IN ('a','b''c'). Without it, each value's string form is inserted as is.
        // An empty list gives "IN ()".
        String quoteIfNeeded = quoteValues ? "'" : "";

        int listSize = values.size();
        for (int i = 0; i < listSize; ++i) {
            builder.append(quoteIfNeeded + (quoteValues ? escapeLiteral(values.get(i)) : values.get(i))
                    + quoteIfNeeded + (i == listSize - 1 ? "" : ","));
        }

        String toAdd = getAndPrefix();
        whereFields.add(toAdd
                + tables.get(entityClassName) + "." + field + (not ? " NOT" : "") + " IN " + "(" + builder.toString() + ")");
    }

    public void addOrInList(String field, List values, boolean quoteValues, boolean not) {
        addOrInList(field, firstTableAdded, values, quoteValues, not);
    }

    public void addOrInList(String field, String entityClassName, List values,
            boolean quoteValues, boolean not) {
        // Same list rules as addAndInList, joined with OR.
        StringBuilder builder = new StringBuilder();
        String quoteIfNeeded = quoteValues ? "'" : "";

        int listSize = values.size();
        for (int i = 0; i < listSize; ++i) {
            builder.append(quoteIfNeeded + (quoteValues ? escapeLiteral(values.get(i)) : values.get(i))
                    + quoteIfNeeded + (i == listSize - 1 ? "" : ","));
        }

        String toAdd = getOrPrefix();
        whereFields.add(toAdd
                + tables.get(entityClassName) + "." + field + (not ? " NOT" : "") + " IN " + "(" + builder.toString() + ")");
    }

    /**
     * A custom add in list
     * @param field
     * @param values 
     */
    public void addCustomAndInList(String field, List values, boolean quoteValues, boolean not) {
        // field is written as given, with no table alias in front, so it may be any expression.
        StringBuilder builder = new StringBuilder();
        String quoteIfNeeded = quoteValues ? "'" : "";

        int listSize = values.size();
        for (int i = 0; i < listSize; ++i) {
            builder.append(quoteIfNeeded + (quoteValues ? escapeLiteral(values.get(i)) : values.get(i))
                    + quoteIfNeeded + (i == listSize - 1 ? "" : ","));
        }

        String toAdd = getAndPrefix();
        whereFields.add(toAdd + field + (not ? " NOT" : "") + " IN " + "(" + builder.toString() + ")");
    }

    public void addCustomAnd(String and){
        // The text is added verbatim after the AND joiner.
        String toAdd = getAndPrefix();
        whereFields.add(toAdd + and);
    }    

    /**
     * Private.
     *
     * @param field
     * @param value
     * @param entityClassName
     * @param condition
     */
    private void addAndNoQuotes(String field, Object value, String entityClassName, char condition) {
        String toAdd = getAndPrefix();
        whereFields.add(toAdd + tables.get(entityClassName) + "." + field + " " + condition + " " + value);
    }

    /**
     * Removes a field from an AND clause
     *
     * @param fieldName
     */
    public void removeAnd(String fieldName) {
        removeAnd(fieldName, firstTableAdded);
    }

    /**
     * Removes a field from an AND clause using a specified field
     *
     * @param fieldName
     * @param tableName
     */
    public void removeAnd(String fieldName, String tableName) {
        // Entry 0 carries no joiner, so it is matched without the "AND " prefix, and only when the
        // where clause started with an AND. Once it is removed, the new entry 0 is cut after its
        // first "AND" so it has no joiner either; "AND table0.b = 2" becomes " table0.b = 2".
        // Later entries are matched with their "AND " prefix, and at most one of them is removed.
        int numItems = whereFields.size();

        if (numItems != 0) {
            if ((whereFields.get(0).trim().startsWith(tables.get(tableName) + "." + fieldName)
                    && "AND".equals(typeOfFirstCondition)) || (whereFields.get(0).trim().startsWith(
                    "NOT " + tables.get(tableName) + "." + fieldName) && "AND".equals(typeOfFirstCondition))) {
                whereFields.remove(0);
                numItems = whereFields.size();

                if (numItems > 0) {
                    String temp = whereFields.get(0);
                    int index = temp.indexOf("AND");
                    temp = temp.substring(index + 3);
                    whereFields.set(0, temp);
                }
            }

            for (int i = 1; i < numItems; ++i) {
                if (whereFields.get(i).startsWith("AND "
                        + tables.get(tableName) + "." + fieldName)
                        || whereFields.get(i).startsWith("AND "
                        + "NOT " + tables.get(tableName) + "." + fieldName)) {
                    whereFields.remove(i);
                    break;
                }
            }
        }

        // An empty where clause lets the next added condition decide the first condition type
        // again.
        if (whereFields.size() == 0) {
            typeOfFirstCondition = null;
        }
    }

    /**
     * Removes a field from an AND clause using a specified field and value
     *
     * @param fieldName
     * @param fieldValue
     * @param tableName
     */
    public void removeAnd(String fieldName, String fieldValue, String tableName) {
        int numItems = whereFields.size();
        if (numItems != 0) {
            // Like removeAnd(fieldName, tableName), but an entry must also contain fieldValue
            // somewhere in its text.
            if (((whereFields.get(0).trim().startsWith(tables.get(tableName) + "." + fieldName) && "AND".equals(typeOfFirstCondition))
                    || (whereFields.get(0).trim().
                    startsWith("NOT " + tables.get(tableName) + "." + fieldName)
                    && "AND".equals(typeOfFirstCondition)))
                    && whereFields.get(0).contains(fieldValue)) {
                whereFields.remove(0);
                numItems = whereFields.size();
                if (numItems > 0) {
                    String temp = whereFields.get(0);
                    int index = temp.indexOf("AND");
                    temp = temp.substring(index + 3);
                    whereFields.set(0, temp);
                }
            }
            for (int i = 1; i < numItems; ++i) {
                if ((whereFields.get(i).startsWith("AND "
                        + tables.get(tableName) + "." + fieldName) || whereFields.get(i).startsWith(
                        "AND " + "NOT " + tables.get(tableName)
                        + "." + fieldName)) && whereFields.get(i).contains(fieldValue)) {
                    // Every later match is removed. i-- re-checks the slot that the next entry
                    // moved into.
                    whereFields.remove(i--);
                    numItems = whereFields.size();
                }
            }
        }
        if (whereFields.size() == 0) {
            typeOfFirstCondition = null;
        }
    }

    /**
     * Removes a field from an OR clause using a specified field and value
     *
     * @param fieldName
     * @param fieldValue
     * @param tableName
     */
    public void removeOr(String fieldName, String fieldValue, String tableName) {
        int numItems = whereFields.size();

        if (numItems != 0) {
            // OR counterpart of removeAnd with a value. Entry 0 is only touched when the where
            // clause started with an OR, and the new entry 0 is then cut after its first "OR".
            if (((whereFields.get(0).trim().startsWith(tables.get(tableName) + "." + fieldName) && "OR".equals(typeOfFirstCondition))
                    || (whereFields.get(0).trim().
                    startsWith("NOT " + tables.get(tableName) + "." + fieldName) && "OR".equals(typeOfFirstCondition))) && whereFields.get(0).contains(fieldValue)) {
                whereFields.remove(0);
                numItems = whereFields.size();
                if (numItems > 0) {
                    String temp = whereFields.get(0);
                    int index = temp.indexOf("OR");
                    temp = temp.substring(index + 2);
                    whereFields.set(0, temp);
                }
            }

            for (int i = 1; i < numItems; ++i) {
                if ((whereFields.get(i).startsWith("OR " + tables.get(tableName) + "." + fieldName) || whereFields.get(i).startsWith("OR " + "NOT " + tables.get(tableName) + "." + fieldName)) && whereFields.get(i).contains(fieldValue)) {
                    whereFields.remove(i--);
                    numItems = whereFields.size();
                }
            }
        }

        if (whereFields.size() == 0) {
            typeOfFirstCondition = null;
        }
    }

    /**
     * Removes the query field from query unconditionally. This is dangerous as
     * sometimes the "natural" relationship may then be lost.
     *
     * @param fieldName
     */
    public void removeAndNotJoin(String fieldName) {
        int numItems = whereFields.size();
        if (numItems != 0) {



            String and = whereFields.get(0);
            // An entry with a second dot after the first, such as "table0.a = table1.b", counts as
            // a join between tables and is kept.
            if (and.startsWith(tables.get(firstTableAdded) + "." + fieldName)
                    && !and.matches(".*\\.{1}.*[^\'].*\\.{1}.*") && "AND".equals(typeOfFirstCondition)) {
                whereFields.remove(0);
                numItems--;
            }


            for (int i = 0; i < numItems; ++i) {
                and = whereFields.get(i);
                if (and.startsWith("AND " + tables.get(firstTableAdded) + "." + fieldName)
                        && !and.matches(".*\\.{1}.*[^\'].*\\.{1}.*")) {
                    whereFields.remove(i);
                    break;
                }
            }


        }

        if (whereFields.size() == 0) {
            typeOfFirstCondition = null;
        }

        // Entry 0 is cut after its first AND and then after its first OR, so it carries no leading
        // joiner. This runs whether or not anything was removed.
        if (whereFields.size() > 0) {
            // if we remove the first index then there could be an and / or
            String temp = whereFields.get(0);
            int index = temp.indexOf("AND");
            if (index != -1) {
                temp = temp.substring(index + 3);
                whereFields.set(0, temp);
            }

            index = temp.indexOf("OR");
            if (index != -1) {
                temp = temp.substring(index + 2);
                whereFields.set(0, temp);
            }
        }
    }

    /**
     * Removes the query field from query unconditionally. This is dangerous as
     * sometimes the "natural" relationship may then be lost.
     *
     * @param fieldName
     * @param tableName
     */
    public void removeAndNotJoin(String fieldName, String tableName) {
        int numItems = whereFields.size();
        if (numItems != 0) {
            String and = whereFields.get(0);
            // In this form any second dot marks a join. Entries starting with "(" or "AND (" are
            // matched by the field right after the bracket.
            if (and.trim().startsWith(tables.get(tableName) + "." + fieldName)
                    && !and.matches(".*\\.{1}.*\\.{1}.*") && "AND".equals(typeOfFirstCondition)) {
                whereFields.remove(0);
                numItems--;
            } else if (and.trim().startsWith("(" + tables.get(tableName) + "." + fieldName)
                    && "AND".equals(typeOfFirstCondition)) {
                whereFields.remove(0);
                numItems--;
            }

            for (int i = 0; i < numItems; ++i) {
                and = whereFields.get(i);
                if (and.trim().startsWith("AND "
                        + tables.get(tableName) + "." + fieldName)
                        && !and.matches(".*\\.{1}.*\\.{1}.*")) {
                    whereFields.remove(i);
                    break;
                } else if (and.trim().startsWith("AND (" + tables.get(tableName) + "." + fieldName)) {
                    whereFields.remove(i);
                    break;
                }
            }
        }

        if (whereFields.size() == 0) {
            typeOfFirstCondition = null;
        }

        if (whereFields.size() > 0) {
            // if we remove the first index then there could be an and / or
            String temp = whereFields.get(0);
            int index = temp.indexOf("AND");
            // An entry starting with "(" keeps its inner AND / OR.
            if (index != -1 && !temp.startsWith("(")) {
                temp = temp.substring(index + 3);
                whereFields.set(0, temp);
            }

            index = temp.indexOf("OR");
            if (index != -1 && !temp.startsWith("(")) {
                temp = temp.substring(index + 2);
                whereFields.set(0, temp);
            }
        }
    }

    /**
     * Method to add a simple OR statement to a query.
     *
     * @param field
     * @param value
     */
    public void addOr(String field, Object value) {
        addOr(field, value, firstTableAdded);
    }

    /**
     * Method to add a simple OR statement to a query.
     *
     * @param field
     * @param value
     * @param condition
     */
    public void addOr(String field, Object value, EMCQueryConditions condition) {
        addOr(field, value, firstTableAdded, condition);
    }

    /**
     * Method to add a simple OR statement to a query.
     *
     * @param field
     * @param value
     * @param entityClassName
     */
    public void addOr(String field, Object value, String entityClassName) {
        if (!(value instanceof Number) && !(value instanceof Boolean)
                && !(value instanceof Character) && value != null) {
            String toAdd = getOrPrefix();
            whereFields.add(toAdd + tables.get(entityClassName) + "."
                    + field + " = '" + escapeLiteral(value) + "'");
        } else {
            addOrNoQuotes(field, value, entityClassName);
        }
    }

    /**
     * Add and OR statement (ie. table1.field1 op table1.field2 )   (2 columns same table)
     *
     * @param field
     * @param condition
     * @param otherField
     * @param entityClassName
     */
    public void addOr(String field, EMCQueryConditions condition, String otherField,
            String entityClassName) {
        String toAdd = getOrPrefix();


        switch (condition) {
            case LESS_THAN:
                whereFields.add(toAdd + tables.get(entityClassName) + "." + field
                        + " < " + tables.get(entityClassName) + "." + otherField);
                break;
            case LESS_THAN_EQ:
                whereFields.add(toAdd + tables.get(entityClassName) + "." + field
                        + " <= " + tables.get(entityClassName) + "." + otherField);
                break;
            case GREATER_THAN_EQ:
                whereFields.add(toAdd + tables.get(entityClassName) + "." + field
                        + " >= " + tables.get(entityClassName) + "." + otherField);
                break;
            case GREATER_THAN:
                whereFields.add(toAdd + tables.get(entityClassName) + "." + field
                        + " > " + tables.get(entityClassName) + "." + otherField);
                break;
            case LIKE:
                whereFields.add(toAdd + tables.get(entityClassName) + "." + field
                        + " LIKE " + tables.get(entityClassName) + "." + otherField);
                break;
            case NOT:
                whereFields.add(toAdd + "NOT " + tables.get(entityClassName) + "." + field
                        + " = " + tables.get(entityClassName) + "." + otherField);
                break;
            case EQUALS:
                whereFields.add(toAdd + tables.get(entityClassName) + "." + field
                        + " = " + tables.get(entityClassName) + "." + otherField);
                break;
            case NOT_LIKE:
                whereFields.add(toAdd + "NOT " + tables.get(entityClassName) + "." + field
                        + " LIKE " + tables.get(entityClassName) + "." + otherField);
                break;
            case STARTS_WITH:
                whereFields.add(toAdd + tables.get(entityClassName) + "." + field
                        + " LIKE " + tables.get(entityClassName) + "." + otherField);
                break;
            case NOT_STARTS_WITH:
                whereFields.add(toAdd + "NOT " + tables.get(entityClassName) + "." + field
                        + " LIKE " + tables.get(entityClassName) + "." + otherField);
                break;
            default:
                throw new RuntimeException("Condition not handled");

        }

    }

    /**
     * Method to add a simple OR statement to a query.
     *
     * @param field
     * @param value
     * @param entityClassName
     * @param condition
     */
    public void addOr(String field, Object value, String entityClassName, EMCQueryConditions condition) {
        String valueString = null;

        // if the value is another query then add it as an inner query
        if (value instanceof EMCQuery) {
            valueString = " (" +  value.toString() + ") ";
        } else if (!(value instanceof Number) && !(value instanceof Boolean)
                && !(value instanceof Character) && value != null) {
            if (value instanceof Date) {
                valueString = "'" + escapeLiteral(Functions.date2SQLString((Date) value)) + "'";
            } else {
                valueString = " '" + escapeLiteral(value) + "' ";
            }
        } else {
            valueString = " " + value + " ";
        }

        if (condition.equals(EMCQueryConditions.LIKE)
                || condition.equals(EMCQueryConditions.NOT_LIKE)) {
            valueString = valueString.replaceAll("^ '", " '%").
                    replaceAll("' $", "%' ");
        } else if (condition.equals(EMCQueryConditions.STARTS_WITH)
                || condition.equals(EMCQueryConditions.NOT_STARTS_WITH)) {
            valueString = valueString.replaceAll("' $", "%' ");
        }

        String toAdd = getOrPrefix();

        switch (condition) {
            case LESS_THAN:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " < " + valueString);
                break;
            case LESS_THAN_EQ:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " <= " + valueString);
                break;
            case GREATER_THAN_EQ:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " >= " + valueString);
                break;
            case GREATER_THAN:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " > " + valueString);
                break;
            case LIKE:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " LIKE " + valueString);
                break;
            case NOT:
                whereFields.add(toAdd + "NOT " + tables.get(entityClassName) + "."
                        + field + " = " + valueString);
                break;
            case EQUALS:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " = " + valueString);
                break;
            case NOT_LIKE:
                whereFields.add(toAdd + "NOT " + tables.get(entityClassName) + "."
                        + field + " LIKE " + valueString);
                break;
            case STARTS_WITH:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " LIKE " + valueString);
                break;
            case NOT_STARTS_WITH:
                whereFields.add(toAdd + "NOT " + tables.get(entityClassName) + "."
                        + field + " LIKE " + valueString);
                break;
            case IN:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " IN " + valueString);
                break;
            case IS_NULL:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " IS NULL");
                break;
            case IS_NOT_NULL:
                whereFields.add(toAdd + tables.get(entityClassName) + "."
                        + field + " IS NOT NULL");
                break;
            case IS_BLANK:
                whereFields.add(toAdd + "(" + tables.get(entityClassName) + "."
                        + field + " IS NULL ");
                whereFields.add(" OR " + tables.get(entityClassName) + "."
                        + field + " = '') ");
                break;
            case IS_NOT_BLANK:
                whereFields.add(toAdd + "(" + tables.get(entityClassName) + "."
                        + field + " IS NOT NULL ");
                whereFields.add(" AND NOT " + tables.get(entityClassName) + "."
                        + field + " = '') ");
                break;
            default:
                throw new RuntimeException("Condition not handled");
        }
    }

    /**
     * Method to add a simple OR statement to a query involvingd 2 different tables (ie. table1.field1 op table2.field2 )
     *
     * @param field
     * @param firstEntityClassName
     * @param condition
     * @param otherField
     * @param secondEntityClassName
     */
    public void addOr(String field, String firstEntityClassName,
            EMCQueryConditions condition,
            String otherField,
            String secondEntityClassName) {
        String toAdd = getOrPrefix();

        switch (condition) {
            case LESS_THAN:
                whereFields.add(toAdd + tables.get(firstEntityClassName) + "."
                        + field + " < " + tables.get(secondEntityClassName) + "." + otherField);
                break;
            case LESS_THAN_EQ:
                whereFields.add(toAdd + tables.get(firstEntityClassName) + "."
                        + field + " <= " + tables.get(secondEntityClassName) + "." + otherField);
                break;
            case GREATER_THAN_EQ:
                whereFields.add(toAdd + tables.get(firstEntityClassName) + "."
                        + field + " >= " + tables.get(secondEntityClassName) + "." + otherField);
                break;
            case GREATER_THAN:
                whereFields.add(toAdd + tables.get(firstEntityClassName) + "."
                        + field + " > " + tables.get(secondEntityClassName) + "." + otherField);
                break;
            case LIKE:
                whereFields.add(toAdd + tables.get(firstEntityClassName) + "."
                        + field + " LIKE " + tables.get(secondEntityClassName) + "." + otherField);
                break;
            case NOT:
                whereFields.add(toAdd + "NOT " + tables.get(firstEntityClassName) + "."
                        + field + " = " + tables.get(secondEntityClassName) + "." + otherField);
                break;
            case EQUALS:
                whereFields.add(toAdd + tables.get(firstEntityClassName) + "."
                        + field + " = " + tables.get(secondEntityClassName) + "." + otherField);
                break;
            case NOT_LIKE:
                whereFields.add(toAdd + "NOT " + tables.get(firstEntityClassName) + "."
                        + field + " LIKE " + tables.get(secondEntityClassName) + "." + otherField);
                break;
            case STARTS_WITH:
                whereFields.add(toAdd + tables.get(firstEntityClassName) + "."
                        + field + " LIKE " + tables.get(secondEntityClassName) + "." + otherField);
                break;
            case NOT_STARTS_WITH:
                whereFields.add(toAdd + "NOT " + tables.get(firstEntityClassName) + "."
                        + field + " LIKE " + tables.get(secondEntityClassName) + "." + otherField);
                break;
            default:
                throw new RuntimeException("Condition not handled");
        }


    }

    /**
     * Private.
     *
     * @param field
     * @param value
     * @param entityClassName
     */
    private void addOrNoQuotes(String field, Object value, String entityClassName) {
        String toAdd = getOrPrefix();

        if (value == null) {
            whereFields.add(toAdd + tables.get(entityClassName) + "." + field + " is " + value + "");
        } else {
            whereFields.add(toAdd + tables.get(entityClassName) + "." + field + " = " + value + "");
        }
    }

    /**
     * Method to add a simple SET statement to a query.
     *
     * @param field
     * @param value
     */
    public void addSet(String field, Object value) {
        // Anything other than numbers, booleans, characters and null is quoted as its escaped
        // string form.
        if (!(value instanceof Number) && !(value instanceof Boolean) && !(value instanceof Character) && value != null) {
            setFields.add(tables.get(firstTableAdded) + "." + field + " = '" + escapeLiteral(value) + "'");
        } else {
            addSetNoQuotes(field, value);
        }
    }

    /**
     * Method to add a simple set statement for a nominated entityclass in the query. (ie. table1.field1 = table2.field1 )
     *
     * @param field
     * @param entityClass
     * @param otherField
     * @param otherEntityClass
     */
    public void addSet(String field, Class entityClass, String otherField, Class otherEntityClass) {
        setFields.add(tables.get(entityClass.getName()) + "."
                + field + " = " + tables.get(otherEntityClass.getName()) + "." + otherField);
    }

    /**
     * Adds an encryption set field to a query
     *
     * @param field
     * @param key
     * @param value
     */
    public void addSetEncryption(String field, String key, String value) {
        // Value and key are escaped literals for the database's AES_ENCRYPT.
        setFields.add(tables.get(firstTableAdded) + "." + field + " = " + " AES_ENCRYPT('" + escapeLiteral(value) + "','" + escapeLiteral(key) + "')");
    }

    /**
     * Sets a field to the MD5 hash of the value provided
     *
     * @param field
     * @param value
     */
    public void addSetMD5Encryption(String field, String value) {
        // The value is hashed by the database's MD5 when the update runs.
        setFields.add(tables.get(firstTableAdded) + "." + field + " = " + " (MD5('" + escapeLiteral(value) + "'))");
    }

    /**
     * Private.
     *
     * @param field
     * @param value
     */
    private void addSetNoQuotes(String field, Object value) {
        // A null value writes "= null", which is an assignment in SET. It has a single space, so
        // the " =  null" rewrite in getNativeQuery leaves it alone.
        setFields.add(tables.get(firstTableAdded) + "." + field + " = " + value + "");
    }

    /**
     * Method to add a simple ORDER BY field to a query.
     *
     * @param field
     * @param aggregateFunction
     */
    public void addOrderByAggregate(String field, String aggregateFunction) {
        addOrderByAggregate(field, firstTableAdded, aggregateFunction);
    }

    /**
     * Method to add a simple ORDER BY field to a query with a single aggregation function (limited)
     *
     * @param field
     * @param entityClassName
     * @param aggregateFunction
     */
    public void addOrderByAggregate(String field, String entityClassName,
            String aggregateFunction) {
        addOrderByAggregate(field, entityClassName, aggregateFunction, EMCQueryOrderByDirections.ASC);
    }

    /**
     * Method to add a simple ORDER BY field to a query with a single aggregation function and a DESC or ASC flag
     *
     * @param field
     * @param entityClassName
     * @param aggregateFunction
     * @param direction
     */
    public void addOrderByAggregate(String field, String entityClassName,
            String aggregateFunction, EMCQueryOrderByDirections direction) {

        orderByFields.add(aggregateFunction + "(" + tables.get(entityClassName)
                + "." + field + ") " + direction.toString());
    }

    /**
     * Method to add a simple ORDER BY field to a query.
     *
     * @param field
     */
    public void addOrderBy(String field) {
        addOrderBy(field, firstTableAdded);
    }

    /**
     * Method to add a simple ORDER BY field to a query for a nominated entityclass in the query.
     *
     * @param field
     * @param entityClassName
     */
    public void addOrderBy(String field, String entityClassName) {
        addOrderBy(field, entityClassName, EMCQueryOrderByDirections.ASC);
    }

    /**
     * Method to add a simple ORDER BY field to a query with a DESC or ASC flag
     *
     * @param field
     * @param entityClassName
     * @param direction
     */
    public void addOrderBy(String field, String entityClassName, EMCQueryOrderByDirections direction) {
        orderByFields.add(tables.get(entityClassName)
                + "." + field + " " + direction.toString());
    }

    /**
     * Adds a custom order by clause
     *
     * @param orderBy
     */
    public void addCustomOrderBy(String orderBy) {
        orderByFields.add(orderBy);
    }

    /**
     * Method to add a simple ORDER BY field to a query with a DESC or ASC flag at the given position (0 being the highest rank). Appends it when the rank is past the end.
     *
     * @param field
     * @param entityClassName
     * @param direction
     * @param rank
     */
    public void addOrderBy(String field, String entityClassName, EMCQueryOrderByDirections direction,
            int rank) {
        // rank counts from 0. A rank equal to the size also appends, and a negative rank throws
        // from List.add.
        if (rank > orderByFields.size()) {
            addOrderBy(field, entityClassName, direction);
        } else {
            orderByFields.add(rank, tables.get(entityClassName)
                    + "." + field + " " + direction.toString());
        }
    }

    /**
     * Method to add a set of order by fields to a query.
     *
     * @param fields
     */
    public void addOrderBy(String[] fields) {
        addOrderBy(fields, firstTableAdded);
    }

    /**
     * Method to add a set of order by fields for a table used in a query.
     *
     * @param fields
     * @param entityClassName
     */
    public void addOrderBy(String[] fields, String entityClassName) {
        for (String field : fields) {
            // These entries carry no direction, so they sort ascending by SQL default.
            orderByFields.add(tables.get(entityClassName) + "." + field);
        }
    }

    /**
     * Method to add a group by field to a query.
     *
     * @param field
     */
    public void addGroupBy(String field) {
        addGroupBy(firstTableAdded, field);
    }

    /**
     * Method to add a group by field from a nominated entityclass used in a query.
     *
     * @param entityClassName
     * @param field
     */
    public void addGroupBy(String entityClassName, String field) {
        groupByFields.add(tables.get(entityClassName) + "." + field);
        // Grouping also switches countString to a distinct count of the last grouped field, which
        // getTableInfoQuery uses instead of grouping.
        countString = "DISTINCT " + tables.get(entityClassName) + "." + field;
    }

    /**
     * Method to build a SELECT query fromt the various internal components in the query.
     *
     * @return The SELECT query string
     */
    private String buildSelectQuery(boolean includeGroupBy) {

        StringBuilder ret;

        if (selectDistinctAll) {
            ret = new StringBuilder("SELECT DISTINCT ");
        } else {
            ret = new StringBuilder("SELECT ");
        }

        buildFields(ret);
        buildFrom(ret);
        buildWhere(ret);
        // The table info count query passes false here to leave out GROUP BY and HAVING.
        if (includeGroupBy) {
            buildGroupBy(ret);
            buildHaving(ret);
        }

        buildOrderBy(ret);

        return ret.toString();
    }

    /**
     * Method to build a DELETE query fromt the various internal components in the query.
     *
     * @return The DELETE query string
     */
    private String buildDeleteQuery() {
        StringBuilder ret = new StringBuilder("DELETE ");
        buildFrom(ret);
        buildWhere(ret);

        return ret.toString();
    }

    /**
     * Method to build a UPDATE query fromt the various internal components in the query.
     *
     * @return The UPDATE query string
     */
    private String buildUpdateQuery() {
        StringBuilder ret = new StringBuilder("UPDATE ");
        Set<String> keys = tables.keySet();
        int numItems = keys.size();
        int counter = 0;
        for (String key : keys) {
            // UPDATE names tables by their full class names, in HashMap iteration order.
            ret.append(key + " " + tables.get(key));
            if (counter != numItems - 1) {
                ret.append(",");
            }
            ret.append(" ");
            counter++;
        }
        buildSet(ret);
        buildWhere(ret);

        return ret.toString();
    }

    /**
     * Privte method to build up a set statement
     *
     * @param queryBuilder
     */
    private void buildSet(StringBuilder queryBuilder) {
        int numItems = setFields.size();
        int counter = 0;
        if (numItems > 0) {
            queryBuilder.append("SET ");
            for (String item : setFields) {
                queryBuilder.append(item);
                if (counter != numItems - 1) {
                    queryBuilder.append(",");
                }
                queryBuilder.append(" ");
                counter++;
            }
        }
    }

    /**
     * Private.
     *
     * @param queryBuilder
     */
    private void buildFields(StringBuilder queryBuilder) {
        int numItems = fieldList.size();
        if (fieldList.size() == 0) {
            // selectDistinctAll already puts DISTINCT after SELECT, so the table-level DISTINCT is
            // only added without it.
            if (selectDistinctTable && !selectDistinctAll) {
                queryBuilder.append("DISTINCT(" + tables.get(firstTableAdded) + ") ");
            } else {
                queryBuilder.append(tables.get(firstTableAdded) + " ");
            }
        } else {
            for (int i = 0; i < numItems; ++i) {
                queryBuilder.append(fieldList.get(i));
                if (i != numItems - 1) {
                    queryBuilder.append(",");
                }
                queryBuilder.append(" ");
            }
        }
    }

    /**
     * Private.
     *
     * @param queryBuilder
     */
    private void buildFrom(StringBuilder queryBuilder) {
        queryBuilder.append("FROM ");
        // Tables are listed in HashMap iteration order, not the order they were added; the aliases
        // keep them apart.
        Set<String> keys = tables.keySet();
        int numItems = keys.size();
        int counter = 0;
        for (String key : keys) {
            queryBuilder.append(key + " " + tables.get(key));
            if (counter != numItems - 1) {
                queryBuilder.append(",");
            }
            queryBuilder.append(" ");
            counter++;
        }
    }

    /**
     * Private.
     *
     * @param queryBuilder
     */
    private void buildWhere(StringBuilder queryBuilder) {

        if (whereFields.size() > 0) {
            queryBuilder.append("WHERE ");

            int numItems = whereFields.size();
            // Items are written in list order, joined only by the AND / OR text each one carries.
            // An item ending in "(" opens a bracket. The item right after it is written from its
            // first space on, so no joiner follows the bracket directly. With an AND bracket, "AND
            // (", "OR table0.a = 1", "OR table0.b = 2", ")" read AND ( table0.a = 1 OR table0.b =
            // 2 ) apart from spacing.
            boolean addCondition = true;

            if (numItems > 0) {
                for (String item : whereFields) {

                    //since we opened a brace here the next item must not repeat the AND / OR prefix
                    //of the condition that opened it
                    if (item.endsWith("(")) {
                        queryBuilder.append(item);
                        addCondition = false;
                    } else if (addCondition) {
                        queryBuilder.append(item);
                    } else {
                        //first item inside a bracket: drop its leading AND / OR
                        if (item.startsWith(EMCQueryBracketConditions.OR.toString())
                                || item.startsWith(EMCQueryBracketConditions.AND.toString())) {
                            // Everything from the first space on is kept, which drops the leading
                            // joiner word.
                            queryBuilder.append(item.substring(item.indexOf(" "), item.length()));
                        } else {
                            queryBuilder.append(item);
                        }
                        addCondition = true;
                    }

                    queryBuilder.append(" ");



                }

            }
        }
    }

    /**
     * Private.
     *
     * @param queryBuilder
     */
    private void buildOrderBy(StringBuilder queryBuilder) {
        int numItems = orderByFields.size();
        if (numItems > 0) {
            queryBuilder.append(" ORDER BY ");
            int counter = 0;
            for (String field : orderByFields) {
                queryBuilder.append(field);
                if (counter != numItems - 1) {
                    queryBuilder.append(", ");
                }
                queryBuilder.append(" ");
                counter ++;
            }
        }
    }

    /**
     * Private.
     *
     * @param queryBuilder
     */
    private void buildGroupBy(StringBuilder queryBuilder) {
        if (groupByFields.size() != 0) {
            queryBuilder.append(" GROUP BY ");
            for (String field : groupByFields) {
                queryBuilder.append(" " + field + ",");
            }

            //remove the last comma value
            int length = queryBuilder.length();
            // Drops the comma after the last field, giving " GROUP BY  table0.a, table1.b".
            queryBuilder.delete(length - 1, length);
        }
    }
    
    /**
     * Build having clause
     * @param queryBuilder 
     */
    private void buildHaving(StringBuilder queryBuilder) {
        if(havingFields.size()!= 0) {
            queryBuilder.append(" HAVING ");
            for (String field : havingFields) {
                // Entries are joined only by the " AND " / " OR " text stored in them.
                queryBuilder.append(" " + field + " ");
            }
        }
    }

    /**
     * returns the associated class name for the primary table being processed by the query.
     *
     * @return
     */
    public String getEntityClassName() {
        return firstTableAdded;
    }

    /**
     * (Re)set the class for the query.
     *
     * @param entityClass
     */
    public void setEntityClassName(Class entityClass) {
        // Only the default table changes; the class must already be in the query for its alias to
        // resolve.
        firstTableAdded = entityClass.getName();
    }

    public String[] getEntityClassNames() {
        List<String> retList = new ArrayList<>();
        // Outer joined tables are left out, and the order follows HashMap iteration.
        for (String s : tables.keySet()) {
            if (!outerJoinTables.contains(s)) {
                retList.add(s);
            }
        }


        return retList.toArray(new String[0]);
    }

    /**
     * Returns the string equivalent of query based on its type.
     *
     * @return The query as a string
     */
    @Override
    public String toString() {

        // A fixed query string wins over anything built. Query types other than SELECT, DELETE and
        // UPDATE return null.
        if (queryString != null) {
            return queryString;
        }

        String ret = null;
        switch (queryType) {
            case SELECT:
                ret = buildSelectQuery(true);
                break;
            case DELETE:
                ret = buildDeleteQuery();
                break;
            case UPDATE:
                ret = buildUpdateQuery();
                break;
            default:
                ret = queryString;
                break;

        }

        return ret;
    }

    /**
     * Returns a query string counting the records found by the query.
     *
     * @return The count query string
     */
    public String getCountQuery() {
        // Returns the non-native text of the count query.
        return getCountQuery(true).toString();
    }

    public EMCQuery getCountQuery(boolean indicator) {

        // The copy keeps tables, conditions and ordering, but selects COUNT of the first table's
        // recordID instead of the fields.
        EMCQuery copyQuery = copyQuery();
        copyQuery.clearFieldList();
        copyQuery.addFieldAggregateFunction("recordID", firstTableAdded, "COUNT");

        return copyQuery;
    }

    /**
     * Builds a count query using the count string, which may hold DISTINCT values
     *
     * @return
     */
    public String getTableInfoQuery() {
        String ret = "";

        switch (queryType) {
            case SELECT:

                // When countString is no longer "*", GROUP BY and HAVING are left out, and
                // COUNT(DISTINCT field) counts the distinct values instead. After addGroupBy on
                // table0.a the result is SELECT COUNT(DISTINCT table0.a) FROM ... . Everything
                // before the first "FROM" is replaced, and other query types give "".
                ret = buildSelectQuery("*".equals(countString));
                ret = ret.substring(ret.indexOf("FROM"));
                if (selectDistinctAll) {
                    ret = "SELECT DISTINCT COUNT(" + countString + ") " + ret;
                } else {
                    ret = "SELECT COUNT(" + countString + ") " + ret;
                }

                break;
            default:
                break;
        }

        return ret;
    }

    public void setSelectDistinctTable(boolean selectDistinctTable) {
        this.selectDistinctTable = selectDistinctTable;
    }

    // private methods.

    /**
     * Escapes a value for use inside a quoted SQL string literal.
     *
     * @param value
     * @return
     */
    private static String escapeLiteral(Object value) {
        // Doubles backslashes and single quotes so the value stays inside one quoted literal and a
        // backslash cannot escape the closing quote. For example it's becomes it''s and a\b
        // becomes a\\b. A null value becomes the text "null". Callers add the surrounding quotes.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Returns a value that goes into a query unquoted, when it is a number or boolean literal.
     *
     * @param value
     * @return the trimmed value
     */
    private static String unquotedLiteral(String value) {
        // Accepts an optional minus sign, then digits with at most one decimal point and at least
        // one digit after it, or true / false in any letter case. "-1.5", ".5" and "TRUE" pass,
        // while "1.", "1e5" and "" throw IllegalArgumentException. The value comes back trimmed.
        if (!UNQUOTED_LITERAL.matcher(value.trim()).matches()) {
            throw new IllegalArgumentException("Not a number or boolean - " + value.trim());
        }
        return value.trim();
    }

    private String getAndPrefix() {

        String toAdd = "";
        // The first condition of the where clause gets no joiner and fixes typeOfFirstCondition,
        // which the remove methods check before touching entry 0. Every later call returns "AND ".
        // openConditionBracket and the second half of the blank checks add entries without calling
        // this, so they never set the first condition type.
        if (typeOfFirstCondition == null) {
            typeOfFirstCondition = "AND";
        } else {
            toAdd = "AND ";
        }
        return toAdd;
    }

    private String getOrPrefix() {
        String toAdd = "";
        // Same rule as getAndPrefix but with "OR ". Whichever of the two is called first decides
        // typeOfFirstCondition.
        if (typeOfFirstCondition == null) {
            typeOfFirstCondition = "OR";
        } else {
            toAdd = "OR ";
        }
        return toAdd;
    }

    // the next functions allow for simple bracketing of the where clause. The and or contained within it are left fixed
    public void openConditionBracket(EMCQueryBracketConditions condition) {
        // The entry ends with "(", which is how buildWhere knows to drop the joiner of the next
        // entry. It does not set typeOfFirstCondition.
        whereFields.add(condition + " (");
    }

    public void openAndConditionBracket() {
        // Unlike openConditionBracket, this sets the first condition type when it opens the where
        // clause; the entry is then " (" with no joiner.
        whereFields.add(getAndPrefix() + " (");
    }

    public void closeConditionBracket() {
        whereFields.add(")");
    }

    /**
     * @param selectDistinctAll the selectDistinctAll to set
     */
    public void setSelectDistinctAll(boolean selectDistinctAll) {
        this.selectDistinctAll = selectDistinctAll;
    }

    /**
     * @return the specialValues
     */
    public HashMap<String, Object> getSpecialValues() {
        // The map is created on first access, so callers always get a map they can add to.
        if (specialValues == null) {
            specialValues = new HashMap<>();
        }

        return specialValues;
    }

    /**
     * @param specialValues the specialValues to set
     */
    public void setSpecialValues(HashMap<String, Object> specialValues) {
        this.specialValues = specialValues;
    }

    /**
     * gets a special value from the map
     *
     * @param key
     * @return
     */
    public Object getSpecialValue(String key) {
        if (specialValues != null) {
            return specialValues.get(key);
        }

        return null;
    }

    /**
     * Sets a key value with a given object within the map.
     *
     * @param key
     * @param value
     */
    public void setSpecialValue(String key, Object value) {
        // create the special value map.
        if (specialValues == null) {
            specialValues = new HashMap<>();
        }

        // the internal map is unsynchronized
        specialValues.put(key, value);
    }

    /**
     * returns a field string value from a query string.
     *
     * @param field
     * @param query
     * @return
     */
    public static String getFieldValueFromQuery(String field, String query) {
        StringBuilder ret = new StringBuilder("");
        // Finds the first occurrence of field and reads the first quoted literal after it, turning
        // each doubled quote back into one. With field table0.name and text "table0.name =
        // 'it''s'" the result is it's. No match or no quote gives an empty string, and an unclosed
        // literal is read to the end.
        int pos = query.indexOf(field);

        if (pos != -1) {
            String subString = query.substring(pos);
            pos = subString.indexOf("'");

            if (pos != -1) {
                int i = pos + 1;
                while (i < subString.length()) {
                    // deals with a quote marks in the expressions
                    if (subString.charAt(i) == '\'') {
                        // A quote followed by another quote is an escaped quote; a single one ends
                        // the literal.
                        if (!subString.startsWith("''", i)) {
                            break;
                        }

                        ret.append("'");
                        ++i;
                    } else {
                        ret.append(subString.charAt(i));
                    }
                    ++i;
                }
            }
        }
        return ret.toString();
    }

    /**
     * Adds an OR clause for the aggregate functions HAVING clause
     * @param aggregateFunction
     * @param entityClassName
     * @param fieldName
     * @param condition
     * @param value 
     */
    public void addOrHavingAggregateFunction(String aggregateFunction,
            String entityClassName,
            String fieldName, EMCQueryConditions condition, Object value) {
        
        // A null value becomes the bare text NULL. Anything other than numbers, booleans and
        // characters is escaped and quoted.
        String valueString= value == null? "NULL" : value.toString();
        
        if (!(value instanceof Number) && !(value instanceof Boolean) 
                && !(value instanceof Character) && value != null) {
            valueString = " '" + escapeLiteral(valueString) + "' ";
        }
        
        if (condition.equals(EMCQueryConditions.LIKE)
                || condition.equals(EMCQueryConditions.NOT_LIKE)) {
            valueString = valueString.replaceAll("^ '", " '%").
                    replaceAll("' $", "%' ");
        } else if (condition.equals(EMCQueryConditions.STARTS_WITH)
                || condition.equals(EMCQueryConditions.NOT_STARTS_WITH)) {
            valueString = valueString.replaceAll("' $", "%' ");
        }
        
        // In HAVING, the first entry is whichever is added to an empty list, independent of the
        // where clause's first condition type.
        String orString = "";
        if (havingFields.size() != 0) {
            orString = " OR ";
        }
        
        switch (condition) {
            case LESS_THAN:
                havingFields.add(orString + aggregateFunction + "(" + tables.get(entityClassName)
                        + "." + fieldName
                        + ") < " + valueString);
                break;
            case LESS_THAN_EQ:
                havingFields.add(orString + aggregateFunction + "(" + tables.get(entityClassName)
                        + "." + fieldName
                        + ") <= " + valueString);
                break;
            case GREATER_THAN_EQ:
                havingFields.add(orString + aggregateFunction + "(" + tables.get(entityClassName)
                        + "." + fieldName
                        + ") >= " + valueString);
                break;
            case GREATER_THAN:
                havingFields.add(orString + aggregateFunction + "(" + tables.get(entityClassName)
                        + "." + fieldName
                        + ") > " + valueString);
                break;
            case LIKE:
                havingFields.add(orString + aggregateFunction + "(" + tables.get(entityClassName)
                        + "." + fieldName
                        + ") LIKE " + valueString);
                break;
            case NOT:
                havingFields.add(orString + "NOT " + aggregateFunction + "(" + tables.get(entityClassName)
                        + "." + fieldName
                        + ") = " + valueString);
                break;
            case EQUALS:
                havingFields.add(orString + aggregateFunction + "(" + tables.get(entityClassName)
                        + "." + fieldName
                        + ") = " + valueString);
                break;
            case NOT_LIKE:
                havingFields.add(orString + "NOT " + aggregateFunction + "(" + tables.get(entityClassName)
                        + "." + fieldName
                        + ") LIKE " + valueString);
                break;
            case STARTS_WITH:
                havingFields.add(orString + aggregateFunction + "(" + tables.get(entityClassName)
                        + "." + fieldName
                        + ") LIKE " + valueString);
                break;
            case NOT_STARTS_WITH:
                havingFields.add(orString + "NOT " + aggregateFunction + "(" + tables.get(entityClassName)
                        + "." + fieldName
                        + ") LIKE " + valueString);
                break;
            default:
                throw new RuntimeException("Condition not handled");
        }
    }
    
    /**
     * Adds an AND clause for the aggregate functions HAVING clause
     * @param aggregateFunction
     * @param entityClassName
     * @param fieldName
     * @param condition
     * @param value 
     */
    public void addAndHavingAggregateFunction(String aggregateFunction,
            String entityClassName,
            String fieldName, EMCQueryConditions condition, Object value) {
        
        // Same value rules as the OR form.
        String valueString= value == null? "NULL" : value.toString();
        
        if (!(value instanceof Number) && !(value instanceof Boolean)
                && !(value instanceof Character) && value != null) {
            valueString = " '" + escapeLiteral(valueString) + "' ";
        }
        
        if (condition.equals(EMCQueryConditions.LIKE)
                || condition.equals(EMCQueryConditions.NOT_LIKE)) {
            valueString = valueString.replaceAll("^ '", " '%").
                    replaceAll("' $", "%' ");
        } else if (condition.equals(EMCQueryConditions.STARTS_WITH)
                || condition.equals(EMCQueryConditions.NOT_STARTS_WITH)) {
            valueString = valueString.replaceAll("' $", "%' ");
        }
        
        String andString = "";
        
        if(havingFields.size() != 0) {
            andString = " AND ";
        }
        
        switch (condition) {
            case LESS_THAN:
                havingFields.add(andString + aggregateFunction + "(" + tables.get(entityClassName)
                        + "." + fieldName
                        + ") < " + valueString);
                break;
            case LESS_THAN_EQ:
                havingFields.add(andString + aggregateFunction + "(" + tables.get(entityClassName)
                        + "." + fieldName
                        + ") <= " + valueString);
                break;
            case GREATER_THAN_EQ:
                havingFields.add(andString + aggregateFunction + "(" + tables.get(entityClassName)
                        + "." + fieldName
                        + ") >= " + valueString);
                break;
            case GREATER_THAN:
                havingFields.add(andString + aggregateFunction + "(" + tables.get(entityClassName)
                        + "." + fieldName
                        + ") > " + valueString);
                break;
            case LIKE:
                havingFields.add(andString + aggregateFunction + "(" + tables.get(entityClassName)
                        + "." + fieldName
                        + ") LIKE " + valueString);
                break;
            case NOT:
                havingFields.add(andString + "NOT " + aggregateFunction + "(" + tables.get(entityClassName)
                        + "." + fieldName
                        + ") = " + valueString);
                break;
            case EQUALS:
                havingFields.add(andString + aggregateFunction + "(" + tables.get(entityClassName)
                        + "." + fieldName
                        + ") = " + valueString);
                break;
            case NOT_LIKE:
                havingFields.add(andString + "NOT " + aggregateFunction + "(" + tables.get(entityClassName)
                        + "." + fieldName
                        + ") LIKE " + valueString);
                break;
            case STARTS_WITH:
                havingFields.add(andString + aggregateFunction + "(" + tables.get(entityClassName)
                        + "." + fieldName
                        + ") LIKE " + valueString);
                break;
            case NOT_STARTS_WITH:
                havingFields.add(andString + "NOT " + aggregateFunction + "(" + tables.get(entityClassName)
                        + "." + fieldName
                        + ") LIKE " + valueString);
                break;
            default:
                throw new RuntimeException("Condition not handled");
        }
    }
    
    /**
     * Adds a bracketed condition that the string field is not blank
     * @param fieldName
     * @param entityClassName
     * @param braceCondition 
     */
    public void addStringNotBlank(String fieldName, String entityClassName, 
            EMCQueryBracketConditions braceCondition) {
        
        openConditionBracket(braceCondition);
        // In the native query the bracket reads NOT field is null AND NOT field = ''. buildWhere
        // drops the OR of the first inner entry, and getNativeQuery rewrites the null test.
        addOr(fieldName, null, entityClassName, EMCQueryConditions.NOT);
        addAnd(fieldName, "", entityClassName, EMCQueryConditions.NOT);
        closeConditionBracket();        
    }

    /**
     * Adds a bracketed condition that the string field is null or empty.
     * @param fieldName
     * @param entityClassName
     * @param braceCondition 
     */
    public void addStringIsBlank(String fieldName, String entityClassName, 
            EMCQueryBracketConditions braceCondition) {
        
        openConditionBracket(braceCondition);
        // In the native query the bracket reads field is null OR field = ''.
        addOr(fieldName, null, entityClassName, EMCQueryConditions.EQUALS);
        addOr(fieldName, "", entityClassName, EMCQueryConditions.EQUALS);
        closeConditionBracket();
    }
    
    /**
     * Counts distinct values of a field of the first table
     * @param field 
     */
    public void addDistinctCount(String field) {
        addDistinctCount(field, firstTableAdded);
    }

    /**
     * Adds a distinct count call to a query
     * @param field
     * @param entityClassName 
     */
    public void addDistinctCount(String field, String entityClassName) {
        // getTableInfoQuery then counts distinct values of this field and drops GROUP BY and
        // HAVING.
        countString = "DISTINCT " + tables.get(entityClassName) + 
                "." + field;
    }    
    
    /**
     * Get the value of the field in the query
     * @param entityClassName
     * @param field
     * @param fieldType
     * @param checkBetween
     * @return 
     */
    public List<String> getFieldValue(String entityClassName, String field,
            EMCQueryFieldTypes fieldType, boolean checkBetween) {
        
        List<String> ret = new ArrayList<String>();
        String alias = tables.get(entityClassName);
        // With checkBetween, a BETWEEN entry on the field wins, and its two ends are returned.
        if(checkBetween) {  
            List temp = getBetweenFieldValues(alias, field);
            if(temp!= null) {
                return temp;
            }
        }
        String matchString = null;
        // Every entry comparing the field with =, < or > (alone or in pairs) gives the text right
        // of the operator, with quotes removed, cut before any OR and with ")" dropped. "AND
        // table0.qty >= 5" gives 5, and " ( table0.f =  1  OR " gives 1. The dot in alias.field is
        // a regex wildcard here.
        switch (fieldType) {
            case QUERY:
            case NUMBER:
            case DATE:
                matchString = ".*" + alias + "." + field + 
                         "\\s*[=<>]{1,2}\\s*" + ".*";     //Select values from a query 
                break;
            case STRING:
                matchString = ".*" + alias + "." + field + 
                         "\\s*[=<>]{1,2}\\s*"+ "'.*'.*";   //Select values with single quotes
                break;
            default:
                break;
        }
        
        //Now apply the regex on some values
        for(String condition: whereFields) {
            if(condition.matches(matchString)) {
                //take the value on the right side of the operator
                String[] values = condition.split("[=<>]{1,2}");
                values = Pattern.compile("\\s*OR").split(values[1].trim().replaceAll("'", 
                        ""));
                ret.add(values[0].trim().replace(")", ""));
            }
        }
        
        return ret;
    }
    
    /**
     * Unlike the regular getFieldValues this is only to fetch values which
     * have a between clause in its conditional, will fetch values based on ranges comparisons
     * @param alias
     * @param field
     * @return 
     */
    private List<String> getBetweenFieldValues(String alias, String field) {
        // Returns the ends of the first BETWEEN entry that mentions alias.field, split on "AND"
        // with quotes removed, so "table0.q BETWEEN 5 AND 9 " gives 5 and 9. Returns null when
        // there is none.
        for(String condition : whereFields) {
            int indexOfBetween = condition.indexOf("BETWEEN");
            if(condition.contains(alias + "." + field) && indexOfBetween != -1) {
                String[] values = condition.substring(indexOfBetween + 7).split("AND");
                List<String> ret = new ArrayList<String>();
                for(String value : values) {
                    ret.add(value.trim().replaceAll("'", ""));
                }
                return ret;
            }
        }
        
        return null;
    }
    
    /**
     * Adds a group by field, removing any existing entry for the same field first
     * so that it is only grouped by once
     * @param entityClassName
     * @param field 
     */
    public void addGroupBySingle(String entityClassName, String field) {
        // Removing first moves the field to the end of the grouping and makes it the distinct
        // count field.
        if(groupByFields.contains(tables.get(entityClassName) + "." + field)) {
            groupByFields.remove(tables.get(entityClassName) + "." + field);
        }
        addGroupBy(entityClassName, field);
    }

    /**
     * Adds an order by field, removing any existing ASC or DESC entry for the same field first
     * @param field
     * @param entityClassName
     * @param direction 
     */
    public void addOrderBySingle(String field, String entityClassName,
            EMCQueryOrderByDirections direction) {
        // Removes an existing ASC or DESC entry for the field so it is ordered by only once. Only
        // plain entries match, not aggregate or custom ones.
        if(orderByFields.contains(tables.get(entityClassName)
                + "." + field + " " + EMCQueryOrderByDirections.ASC.toString())) {
            orderByFields.remove(tables.get(entityClassName)
                + "." + field + " " + EMCQueryOrderByDirections.ASC.toString());
        }
        if(orderByFields.contains(tables.get(entityClassName)
                + "." + field + " " + EMCQueryOrderByDirections.DESC.toString())) {
            orderByFields.remove(tables.get(entityClassName)
                + "." + field + " " + EMCQueryOrderByDirections.DESC.toString());
        }
        addOrderBy(field, entityClassName, direction);
    }
    
    /**
     * Adds an order by field at the given rank, removing any existing ASC or DESC entry for the same field first
     * @param field
     * @param entityClassName
     * @param direction 
     * @param rate
     */
    public void addOrderBySingle(String field, String entityClassName, 
           EMCQueryOrderByDirections direction, int rate) {
        // Same removal as the unranked form, then insertion at the given rank.
        if(orderByFields.contains(tables.get(entityClassName)
                + "." + field + " " + EMCQueryOrderByDirections.ASC.toString())) {
            orderByFields.remove(tables.get(entityClassName)
                + "." + field + " " + EMCQueryOrderByDirections.ASC.toString());
        }
        if(orderByFields.contains(tables.get(entityClassName)
                + "." + field + " " + EMCQueryOrderByDirections.DESC.toString())) {
            orderByFields.remove(tables.get(entityClassName)
                + "." + field + " " + EMCQueryOrderByDirections.DESC.toString());
        }
        addOrderBy(field, entityClassName, direction, rate);
    }    
    
    /**
     * simply takes a class and adds it to the field list 
     * @param entityClassName 
     */
    public void addTableAsField(String entityClassName) {
        fieldList.add(tables.get(entityClassName));
    }
    
    //resets the field list
    public void clearFieldList() {
        // A new list replaces the old one, so a list obtained from getFieldList earlier keeps its
        // entries.
        fieldList = new ArrayList<String>();
    }    
    //this basically will just replace the group by list with a new ArrayList
    public void clearGroupByFields() {
        groupByFields = new ArrayList<String>();
    }

    /**
     * Clears all order by fields from query
     */
    public void clearOrderByFields() {
        orderByFields = new ArrayList<String>();
    }    
    
    /**
     * Returns alias for the table, this is mainly helpful when adding fields,
     * the field maps to an alias in the query
     * @param theTable
     * @return 
     */
    public String getTableAlias(Class theTable) {
        return tables.get(theTable.getName());
    }
    
    /**
     * Returns alias for the table, this is mainly helpful when adding fields,
     * the field maps to an alias in the query
     * @param theTable
     * @return 
     */    
    public String getTableAlias(String theTable) {
        return tables.get(theTable);
    }

    /**
     * Custom addition of having fields
     * @param fieldValue 
     */
    public void addAndCustomHavingValue(String fieldValue) {
        // Only a non-empty HAVING list gets the " AND " joiner in front.
        if(!havingFields.isEmpty()) {
            fieldValue = " AND " + fieldValue;
        }
        havingFields.add(fieldValue);
    }

    /**
     * Generic timestamp return value
     * @param firstEntityClass
     * @param firstField
     * @param secondEntityClass
     * @param secondField
     * @return 
     */
    public String timeStamp(String firstEntityClass, String firstField, String secondEntityClass,
            String secondField) {
        // Without a second table this is the one-argument TIMESTAMP of the first column, and
        // secondField is ignored.
        return " TIMESTAMP(" + tables.get(firstEntityClass) + "." + firstField +
                (secondEntityClass == null ? "" : ", " + tables.get(secondEntityClass) + "." + secondField) + 
                ") ";
    }
    
    /**
     * Another generic timestamp value
     * @param date
     * @param time
     * @return 
     */
    public String timeStamp(String date, String time) {
        // Date and time are both passed as escaped literals.
        return " TIMESTAMP('" + escapeLiteral(date) + "', '" + escapeLiteral(time) + "') ";
    }
    
    /**
     * Builds a DATE_FORMAT expression for the given date and format switches
     * @param date
     * @param quotes
     * @param switches
     * @return 
     */
    public String dateFormat(String date, boolean quotes, String... switches) {
        // Each switch gets a % and they are joined by commas inside one quoted format.
        // dateFormat("table0.d", false, "Y", "m") gives DATE_FORMAT(table0.d , ' %Y, %m'). With
        // quotes, the date is escaped and quoted as a literal.
        String ret = " DATE_FORMAT(" + (quotes ? "'" : "") + 
                (quotes ? escapeLiteral(date) : date) + (quotes ? "'" : "") +
                " , '";
        int count = 0;
        for(String s : switches) {
            ret += " %" + s;
            if(++count != switches.length){
                ret += ",";
            }
        }
        ret += "') ";
        
        return ret;
    }

    /**
     * Add special query for function calls with legal input
     * @param field
     * @param valueString
     * @param condition 
     */
    public void addSpecialQueryConditions(String field, String valueString, 
           EMCQueryConditions condition) {
        
        // field and valueString are written as given, with no alias or quoting; only the AND
        // joiner is added.
        String toAdd = getAndPrefix();

        switch (condition) {
            case LESS_THAN:
                whereFields.add(toAdd + " " + field + " < " + valueString);
                break;
            case LESS_THAN_EQ:
                whereFields.add(toAdd + " " + field + " <= " + valueString);
                break;
            case GREATER_THAN_EQ:
                whereFields.add(toAdd + " " + field + " >= " + valueString);
                break;
            case GREATER_THAN:
                whereFields.add(toAdd + " " + field + " > " + valueString);
                break;
            case LIKE:
                whereFields.add(toAdd + " " + field + " LIKE " + valueString);
                break;
            case NOT:
                whereFields.add(toAdd + "NOT " + " " + field + " = " + valueString);
                break;
            case EQUALS:
                whereFields.add(toAdd + " " + field + " = " + valueString);
                break;
            case NOT_LIKE:
                whereFields.add(toAdd + "NOT " + " " + field + " LIKE " + valueString);
                break;
            case STARTS_WITH:
                whereFields.add(toAdd + " " + field + " LIKE " + valueString);
                break;
            case NOT_STARTS_WITH:
                whereFields.add(toAdd + "NOT " + " " + field + " LIKE " + valueString);
                break;
            case IS_NULL:
                whereFields.add(toAdd + " " + field + " IS NULL");
                break;
            case IS_NOT_NULL:
                whereFields.add(toAdd + " " + field + " IS NOT NULL");
                break;
            case IS_BLANK:
                whereFields.add(toAdd + "(" + field + " IS NULL ");
                whereFields.add(" OR " + field + " = '') ");
                break;
            case IS_NOT_BLANK:
                whereFields.add(toAdd + "(" + field + " IS NOT NULL ");
                whereFields.add(" AND NOT " + field + " = '') ");
                break;
            default:
                throw new RuntimeException("Condition not handled");

        }        
    }
    
    /**
     * Returns the field list
     * @return 
     */
    public List<String> getFieldList(){
        // Returns the live list until clearFieldList replaces it.
        return fieldList;
    }

    /**
     * Removes order by from query based on a table and a field
     * @param table
     * @param field 
     */
    public void removeOrderBy(String table, String field) {
        List<String> toRemove = new ArrayList<String>();
        for(String s : orderByFields) {
            // Matches any entry containing alias.field, where the dot matches any character.
            // Aggregate entries and longer field names that start the same way are removed too.
            if(s.matches(".*" + tables.get(table) + "." + field + ".*")) {
                toRemove.add(s);
            }
        }
        
        orderByFields.removeAll(toRemove);
    }

    /**
     * Builds the for update statement to be added to the query
     * @param ret 
     */
    private void buildNativeForUpdate(StringBuilder ret) {
        if(nativeForUpdate) {
            ret.append(" FOR UPDATE ");
        }
    }

    /**
     * Method to build the native query, that particular query which is to be
     * executed on the back end db, using simple table names and aliased fields.
     *
     * @return The native query string
     */
    public String getNativeQuery() {
        return getNativeQuery(false);
    }
    
    public String getNativeQuery(boolean noAlias) {

        // A fixed query string wins over anything built.
        if (queryString != null) {
            return queryString;
        }

        StringBuilder ret = new StringBuilder();

        switch (queryType) {
            case SELECT:

                if (selectDistinctAll) {
                    ret = new StringBuilder("SELECT DISTINCT ");
                } else {
                    ret = new StringBuilder("SELECT ");
                }

                buildNativeFields(ret, noAlias);
                buildNativeFrom(ret);
                buildNativeJoin(ret);
                buildWhere(ret);
                buildGroupBy(ret);
                buildHaving(ret);
                buildOrderBy(ret);
                buildNativeForUpdate(ret);
                
                
                break;
            case DELETE:
                ret = new StringBuilder("DELETE ");
                buildDeleteFields(ret);
                buildNativeFrom(ret);
                buildWhere(ret);
                break;
            case UPDATE:
                ret = new StringBuilder("UPDATE ");
                Set<String> keys = tables.keySet();
                int numItems = keys.size();
                int counter = 0;
                for (String key : keys) {
                    // Native table names drop everything up to the last dot, so a.b.Item becomes
                    // Item.
                    String newKey = key.substring(key.lastIndexOf(".") + 1, key.length());
                    ret.append(newKey + " " + tables.get(key));
                    if (counter != numItems - 1) {
                        ret.append(",");
                    }
                    ret.append(" ");
                    counter++;
                }
                buildSet(ret);
                buildWhere(ret);
                break;
            default:
                break;
        }

        // Null comparisons built as " =  null" become " is null" here only; toString keeps the
        // text as built.
        return ret.toString().replaceAll(" =  null", " is null");
    }

    /**
     * Private.
     *
     * @param queryBuilder
     */
    private void buildNativeFields(StringBuilder queryBuilder, boolean noAlias) {
        int numItems = fieldList.size();
        if (fieldList.size() == 0) {
            if (selectDistinctTable && !selectDistinctAll) {
                // With no fields, the first table's columns are selected, with DISTINCT only when
                // selectDistinctTable is set without selectDistinctAll.
                queryBuilder.append("DISTINCT(" + tables.get(firstTableAdded) + ".*) ");
            } else {
                queryBuilder.append(tables.get(firstTableAdded) + ".* ");
            }
        } else {
            for (int i = 0; i < numItems; ++i) {
                String value = fieldList.get(i);

                // A bare alias, as added by addTableAsField, selects all columns of that table.
                if (!value.contains(".") && tables.values().contains(value)) {
                    queryBuilder.append(value + ".*");
                } else {
                    //fields without an alias get a generated column alias
                    if (!noAlias && !value.contains(" AS ") 
                            && !value.contains(" as ") && !value.contains(" As ")
                            && !value.contains(" aS ")) { 
                        // Each field gets "as Col" plus its position, so the third field becomes
                        // Col2. This is skipped when noAlias is set or the text already holds AS
                        // in any letter case.
                        queryBuilder.append(
                                value + " as Col" + i);
                    } else {
                        queryBuilder.append(value);
                    }
                }
                if (i != numItems - 1) {
                    queryBuilder.append(",");
                }
                queryBuilder.append(" ");
            }
        }
    }

    /**
     * Private.
     *
     * @param queryBuilder
     */
    private void buildNativeFrom(StringBuilder queryBuilder) {
        queryBuilder.append("FROM ");
        Set<String> keys = tables.keySet();
        int numItems = keys.size();
        int counter = 0;
        for (String key : keys) {
            //if a table is in any outer join then its print to the string in the build native join method
            if (outerJoinTables.contains(key)) {
                counter++;
                continue;
            }

            String newKey;

            // Same short-name rule as for UPDATE; a name without a dot is used whole.
            if(key.indexOf(".") != -1){
                newKey = key.substring(key.lastIndexOf(".") + 1, key.length());
            }else{
                newKey = key;
            }
            
            queryBuilder.append(newKey + " " + tables.get(key));
            // The counter includes skipped outer join tables. Whenever joins exist, the last plain
            // table is therefore followed by ", ", and the join text completes the list.
            if (counter != numItems - 1) {
                queryBuilder.append(", ");
            } else if (outerJoinTables.isEmpty()) {
                queryBuilder.append(" ");
            } else {
                queryBuilder.append(", ");
            }
            counter++;
        }


    }

    /**
     * Private.
     *
     * @param ret
     */
    private void buildNativeJoin(StringBuilder ret) {
        for (int i = 0; i < outerJoins.size(); ++i) {
            ret.append(outerJoins.get(i));
            ret.append(" ");
        }
    }

    /**
     * Method to add a left outer join clause between 2 entity classes (different)
     *
     * @param firstEntityClass
     * @param fieldOnFirstEntity
     * @param secondEntityClass
     * @param fieldOnSecondEntity
     */
    public void addLeftOuterJoin(String firstEntityClass, String fieldOnFirstEntity,
            String secondEntityClass, String fieldOnSecondEntity) {

        if (!tables.containsKey(firstEntityClass)) {
            tables.put(firstEntityClass, "table" + tables.size());
        }

        if (!tables.containsKey(secondEntityClass)) {
            tables.put(secondEntityClass, "table" + tables.size());
        }

        // When the first table is already part of an outer join, only the join part is added,
        // chaining onto the earlier join text; otherwise the first table is named too. Both tables
        // are then marked as outer join tables, so buildNativeFrom leaves them out of the plain
        // list.
        if (outerJoinTables.contains(firstEntityClass)) {
            outerJoins.add(" LEFT OUTER JOIN " + secondEntityClass
                    + " " + tables.get(secondEntityClass)
                    + " ON (" + tables.get(firstEntityClass) + "." + fieldOnFirstEntity
                    + " = " + tables.get(secondEntityClass) + "." + fieldOnSecondEntity
                    + ")");
        } else {
            outerJoins.add(firstEntityClass + " "
                    + tables.get(firstEntityClass)
                    + " LEFT OUTER JOIN " + secondEntityClass + " "
                    + tables.get(secondEntityClass)
                    + " ON (" + tables.get(firstEntityClass) + "."
                    + fieldOnFirstEntity
                    + " = " + tables.get(secondEntityClass) + "." + fieldOnSecondEntity
                    + ")");
        }

        if (!outerJoinTables.contains(firstEntityClass)) {
            outerJoinTables.add(firstEntityClass);
        }

        if (!outerJoinTables.contains(secondEntityClass)) {
            outerJoinTables.add(secondEntityClass);
        }
    }

    /**
     * Method to add a left outer join clause betweena  nominated pair of fields from 2 entity classes in the query.
     *
     * @param firstEntityClass
     * @param fieldOnFirstEntity
     * @param secondEntityClass
     * @param fieldOnSecondEntity
     */
    public void addLeftOuterJoin(Class firstEntityClass, String fieldOnFirstEntity,
            Class secondEntityClass, String fieldOnSecondEntity) {

        // Same as the String form, but tables are written by their simple class names.
        if (!tables.containsKey(firstEntityClass.getName())) {
            tables.put(firstEntityClass.getName(), "table" + tables.size());
        }

        if (!tables.containsKey(secondEntityClass.getName())) {
            tables.put(secondEntityClass.getName(), "table" + tables.size());
        }

        if (outerJoinTables.contains(firstEntityClass.getName())) {
            outerJoins.add(" LEFT OUTER JOIN " + secondEntityClass.getSimpleName()
                    + " " + tables.get(secondEntityClass.getName())
                    + " ON (" + tables.get(firstEntityClass.getName())
                    + "." + fieldOnFirstEntity
                    + " = " + tables.get(secondEntityClass.getName())
                    + "." + fieldOnSecondEntity
                    + ")");
        } else {
            outerJoins.add(firstEntityClass.getSimpleName() + " "
                    + tables.get(firstEntityClass.getName())
                    + " LEFT OUTER JOIN "
                    + secondEntityClass.getSimpleName() + " "
                    + tables.get(secondEntityClass.getName())
                    + " ON (" + tables.get(firstEntityClass.getName())
                    + "." + fieldOnFirstEntity
                    + " = " + tables.get(secondEntityClass.getName()) + "."
                    + fieldOnSecondEntity + ")");
        }

        if (!outerJoinTables.contains(firstEntityClass.getName())) {
            outerJoinTables.add(firstEntityClass.getName());
        }

        if (!outerJoinTables.contains(secondEntityClass.getName())) {
            outerJoinTables.add(secondEntityClass.getName());
        }
    }

    /**
     * In the event that a custom field to a query is to be added.  More likely a
     * boolean value to test the existence or not of something.  However value must
     * be a processed value whose algorithm must have made it legal.  Please use for
     * summary queries only. Its not for field overiding
     * @param value 
     */
    public void addCustomField(String value, boolean quoted) {
        if(value == null){
            // A null value adds the bare null literal; quoted wraps the text in single quotes.
            fieldList.add("null");
        }else{
            fieldList.add((quoted ? "'" : "") + 
                value + (quoted ? "'" : ""));
        }
    }
    
    /**
     * Adds an aliased field to a query
     * @param value
     * @param quoted
     * @param alias 
     */
    public void addCustomField(String value, boolean quoted, String alias) {
        if (value == null) {
            fieldList.add("null AS " + alias);
        } else {
            fieldList.add((quoted ? "'" : "")
                    + value + (quoted ? "'" : "") 
                    + " AS " + alias);
        }
    }
    
    /**
     * Unions a query taking a vararg argument list, the alternative is to recast
     * the calls using queries in a list and processing them.
     * @param queries
     * @return 
     */
    public static String unionQueries(EMCQuery... queries) {
        StringBuilder theString = new StringBuilder();
        boolean first = true;
        // Each query contributes its toString text, not the native form. No queries give an empty
        // string.
        for(EMCQuery query : queries) {
            if(!first) {
                theString.append(" UNION ");
            }
            theString.append(query.toString());
            first = false;
        }
        
        return theString.toString();
    }

    public void removeTable(Class entityClass) {
        // The alias is taken from the removed mapping. Every where entry mentioning "alias." goes
        // with it, and entry 0 is re-cut after its first AND each time it is replaced.
        String alias = tables.remove(entityClass.getName());
        
        int numItems = whereFields.size();
        
        if(numItems != 0) {
            while(numItems > 0 && whereFields.get(0).trim().contains(alias + ".") && 
                    "AND".equals(typeOfFirstCondition)) {
                whereFields.remove(0);
                numItems = whereFields.size();
                
                if(numItems > 0) {
                    String temp = whereFields.get(0);
                    int index = temp.indexOf("AND");
                    temp = temp.substring(index + 3);
                    whereFields.set(0, temp);
                }
            }
            
            for(int i = 1; i < numItems; ++i) {
                // --i re-checks the slot that the next entry moved into.
                if(whereFields.get(i).contains(alias + ".")) {
                    whereFields.remove(i);
                    --numItems;
                    --i;
                }
            }
            
        }
        
        if(whereFields.size() == 0) {
            typeOfFirstCondition = null;
        }
        
    }
    
    /**
     * Method returns the value used in a query as a string, taken from the first where condition
     * on the field. It is based on the position of the comparison operator, so it only works for
     * simple conditions.
     * @param entityClass
     * @param field
     * @return 
     */
    public String getValueFromQuery(Class entityClass, String field) {
        StringBuilder theS = new StringBuilder();
        // Takes the first entry mentioning the field and returns the trimmed text after its first
        // "=", else after its first "<" or ">", else after "LIKE". Quotes stay, so "table0.name =
        // 'ab'" gives 'ab'. An empty string means no entry matched.
        for(String s : whereFields) {
            if(!s.contains(tables.get(entityClass.getName()) + "." + field)){
                continue;
            }
            int pos = s.indexOf("=");
            int toAdd = 1;
            if(pos == -1) {
                pos = s.indexOf("<");
                toAdd = 1;
                if(pos == -1) {
                    pos = s.indexOf(">");
                    toAdd = 1;
                    if(pos == -1) {
                        pos = s.indexOf(">=");
                        toAdd = 2;
                        if(pos == -1) {
                            pos = s.indexOf("<=");
                            toAdd = 2;
                            if(pos == -1) {
                                pos = s.indexOf("LIKE");
                                toAdd = 4;
                            }
                        }
                    }
                }
            }
            if(pos != -1) {
                for(int i = pos + toAdd; i < s.length(); ++i) {
                    theS.append(s.charAt(i));
                }
            }
            break;
        }
        
        return theS.toString().trim();
    }

    /**
     * Gets whether the query should be natively executed or not
     * @return the nativeForUpdate
     */
    public boolean isNativeForUpdate() {
        return nativeForUpdate;
    }

    /**
     * @param nativeForUpdate the nativeForUpdate to set
     */
    public void setNativeForUpdate(boolean nativeForUpdate) {
        this.nativeForUpdate = nativeForUpdate;
    }

    /**
     * @return the tables
     */
    public Map<String, String> getTables() {
        // Returns the live map; changes to it change the query.
        return tables;
    }

    /**
     * @return the orderByFields
     */
    public List<String> getOrderByFields() {
        return orderByFields;
    }

    /**
     * @return the whereFields
     */
    public List<String> getWhereFields() {
        // Returns the live list; changes to it change the where clause.
        return whereFields;
    }

    /**
     * @param whereFields the whereFields to set
     */
    public void setWhereFields(List<String> whereFields) {
        // typeOfFirstCondition is left unchanged.
        this.whereFields = whereFields;
    }

    private String buildDeleteFields(StringBuilder ret) {
        List tableAliases;
        // DELETE names the aliases to delete from: the field list when set, otherwise every table
        // alias.
        if (!fieldList.isEmpty()) {
            tableAliases = fieldList;
        } else {
            tableAliases = new ArrayList<String>(tables.values());
        }

        for (int i = 0; i < tableAliases.size() - 1; ++i) {
            ret.append(tableAliases.get(i));
            ret.append(", ");
        }
        
        ret.append(tableAliases.get(tableAliases.size() - 1));
        ret.append(" ");
        
        return ret.toString();
    }

    /**
     * @return the outerJoins
     */
    public List<String> getOuterJoins() {
        return outerJoins;
    }

    /**
     * @param outerJoins the outerJoins to set
     */
    public void setOuterJoins(List<String> outerJoins) {
        this.outerJoins = outerJoins;
    }


    /**
     * Extract the conditions (column names and operators) and their values
     * from the query and create a map of the query's tables, fields and values
     * 
     * @param userData
     * @return 
     */
    public Map<String, Map<String, List<String>>> extractQueryConditions(EMCUserData userData) {

        // Builds class name to field to list, where the list holds the condition's text followed
        // by the values found for that field.
        EMCQueryConditions whereCondition = null;
        Map<String, String> tablesMap = getTables();
        String tableName = null;
        Map<String, Map<String, List<String>>> queryWhereTableMap =
                new HashMap<String, Map<String, List<String>>>();
        
        for (String where : getWhereFields()) {
            String whereTable,
                    whereField;
            String[] whereSplit;
            // Two-character operators are checked before their one-character forms, so " <= " is
            // not read as " < ".
            if (where.contains(" <= ")) {
                whereSplit = where.split(" <= ");
                whereCondition = EMCQueryConditions.LESS_THAN_EQ;
            } else if (where.contains(" < ")) {
                whereSplit = where.split(" < ");
                whereCondition = EMCQueryConditions.LESS_THAN;
            } else if (where.contains(" >= ")) {
                whereSplit = where.split(" >= ");
                whereCondition = EMCQueryConditions.GREATER_THAN_EQ;
            } else if (where.contains(" > ")) {
                whereSplit = where.split(" > ");
                whereCondition = EMCQueryConditions.GREATER_THAN;
            } else if (where.contains(" LIKE ")) {
                whereSplit = where.split(" LIKE ");
                if (where.contains("NOT ")) {
                    whereCondition = EMCQueryConditions.NOT_LIKE;
                } else {
                    whereCondition = EMCQueryConditions.LIKE;
                }
            }
            //conditions ending an OR chain or a bracket, and IN clauses, are treated as IN conditions
            else if (where.endsWith("OR ") || 
                    where.endsWith(") ") || 
                    where.contains(" IN ")) {
                // Entries ending an OR chain or a bracket, and IN clauses, are kept whole. NOT
                // anywhere in the text makes them NOT_IN.
                whereSplit = new String[]{where};

                if(where.contains("NOT ")) {
                    whereCondition = EMCQueryConditions.NOT_IN;
                }else{
                    whereCondition = EMCQueryConditions.IN;
                }
            } else {
                whereSplit = where.split(" = ");
                if (where.contains("NOT ")) {
                    whereCondition = EMCQueryConditions.NOT;
                } else {
                    whereCondition = EMCQueryConditions.EQUALS;
                }
            } 

            // skip join conditions between two table columns
            if (whereSplit.length == 1 || 
                    !whereSplit[1].trim().startsWith("table")) {


                // The alias runs from "table" up to the next dot, and the field from the first dot
                // to the next space or the end. "AND table0.qty " gives table0 and qty.
                whereTable = whereSplit[0].trim(); //no space

                //extract the table name
                int index1 = whereTable.indexOf("table");
                int index2 = whereTable.indexOf(".", index1);
                whereTable = whereTable.substring(index1, index2);

                //extract the column name   
                whereField = whereSplit[0].trim(); //no space

                index1 = whereField.indexOf(".");
                index2 = whereField.indexOf(" ", index1);
                whereField = whereField.substring(index1 + 1, index2 == - 1 ? whereField.length() : index2);


                // The alias is mapped back to its class name.
                for (Map.Entry<String, String> tableEntry : tablesMap.entrySet()) {

                    if (whereTable.equals(tableEntry.getValue())) {
                        tableName = tableEntry.getKey();
                        break;
                    }
                }

                Class tableClass;

                try {
                    // Entries whose class cannot be loaded are skipped.
                    tableClass = Class.forName(tableName);
                } catch (ClassNotFoundException ex) {
                    //Ignore
                    continue;
                }

                List<String> whereList;
                
                //find field in tables starting from subTable to the EMTable and break as soon as the first available field
                //is found
                while (!tableClass.getName().equals(EMCTable.class.getName())) { 
                    
                    try {
                        // getDeclaredField only sees fields of that exact class, so a miss moves
                        // on to the superclass in the catch below. The search stops before
                        // EMCTable itself.
                        Class fieldType = tableClass.getDeclaredField(whereField).getType();
                        // Date and time fields are read as DATE, strings as STRING and everything
                        // else as NUMBER. All of them try BETWEEN values first.
                        if (fieldType.getName().equals(Date.class.getName()) ||
                                fieldType.getName().equals(Time.class.getName())) {
                            whereList = getFieldValue(tableName, whereField, EMCQueryFieldTypes.DATE, true);
                        } else if (fieldType.getName().equals(String.class.getName())) {
                            whereList = getFieldValue(tableName, whereField, EMCQueryFieldTypes.STRING, true);
                        } else {
                            whereList = getFieldValue(tableName, whereField, EMCQueryFieldTypes.NUMBER, true);
                        }
                        
                        // Fields with no value found are left out.
                        if (whereList.isEmpty()) {
                            break;
                        }

                        // The value list holds every matching entry for the field, not only the
                        // current one, with the condition text put first.
                        whereList.add(0, whereCondition.toString());
                        
                        Map<String, List<String>> whereFieldMap = queryWhereTableMap.get(tableName);
                        if (whereFieldMap == null) {
                            whereFieldMap = new HashMap<String, List<String>>();
                        }

                        //avoid overriding user conditions: only the first condition
                        //set for a field is kept
                        if (whereFieldMap.containsKey(whereField)) {
                            break;
                        }

                        whereFieldMap.put(whereField, whereList);
                        queryWhereTableMap.put(tableName, whereFieldMap);
                        break; //break the loop, we have found the field
                        
                    } catch (Exception ex) {
                        tableClass = tableClass.getSuperclass();
                        
                        //if we have no more superclasses, then we couldnt find the field in any classes
                        if(tableClass == null) {
                            // Reaching the top of the hierarchy without the field logs a warning,
                            // with userData as the log parameter, and skips the entry.
                            Logger.getLogger("emc").
                                log(Level.WARNING, "User selection ignored. Could not resolve table: " + tableName, userData);
                        
                            break;
                        }
                        
                        continue; //continue looking for the field in the superclass
                    }
                }
            }
        }
        
        return queryWhereTableMap;
    }
}
