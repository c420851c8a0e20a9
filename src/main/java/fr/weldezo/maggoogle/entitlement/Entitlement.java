/*
 * Value object for one entitlement, made of four nullable strings. Equality, hashing and text
 * output all use the same four fields, so equal objects hash alike and work as set members or map
 * keys.
 */
package fr.weldezo.maggoogle.entitlement;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class Entitlement {

	public String productId = null;
	
	public String type = null;
	
	public String subscriberId = null;
	
	public String subscriberType = null;

	public String toString()
	{
	  return MoreObjects.toStringHelper(this)
	                .add("productId", productId)
	                .add("type", type)
	                .add("subscriberId", subscriberId)
	                .add("subscriberType", subscriberType)
	                .toString();
	}
	
	public int hashCode()
	{
		return Objects.hashCode(productId, type, subscriberId, subscriberType);
	}
	
	  public boolean equals(Object obj)
	    {
	        boolean result = false;

	        if (obj instanceof Entitlement)
	        {
	        	Entitlement other = (Entitlement) obj;

	            // Objects.equal treats two nulls as equal, and the instanceof check also lets
	            // subclass instances match.
	            if (Objects.equal(productId, other.productId) &&
	            	Objects.equal(type, other.type) &&
	            	Objects.equal(subscriberId, other.subscriberId) &&
	            	Objects.equal(subscriberType, other.subscriberType) )
	            {
	                result = true;
	            }
	        }

	        return result;
	    }
}
