/*
 * Abstract hook: subclasses receive a query, the relation's key and related fields, and the acting
 * user, and return the adjusted query.
 */
package emc.datatypes.datasources;

import emc.framework.EMCQuery;
import emc.framework.EMCUserData;

abstract public class QueryManipulator
{
	public abstract EMCQuery manipulateQuery(EMCQuery emcQuery, String dsRelationFKField, String dsRelationPKField, Object dsRelationRelatedTable, String dsRelationRelatedField, EMCUserData actAsUser);
}
