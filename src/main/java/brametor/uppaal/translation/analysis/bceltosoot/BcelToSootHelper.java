package brametor.uppaal.translation.analysis.bceltosoot;

import java.util.HashMap;

import org.apache.bcel.generic.ArrayType;
import org.apache.bcel.generic.BasicType;
import org.apache.bcel.generic.ObjectType;
import org.apache.bcel.generic.ReferenceType;
import org.apache.bcel.generic.Type;

import soot.BooleanType;
import soot.ByteType;
import soot.CharType;
import soot.DoubleType;
import soot.FloatType;
import soot.IntType;
import soot.LongType;
import soot.RefType;
import soot.ShortType;
import soot.VoidType;

/**
 * <p>
 * <b>Title:</b><br>
 * BcelToSootHelper.java
 * </p>
 * 
 * <p>
 * <b>Description:</b><br>
 * Helper class to convert from bcel types to soot types.
 * </p>
 */

public class BcelToSootHelper {
	/**
	 * Hashmap that maps basic bcel types to soot types.
	 */
	private static final HashMap<Type, soot.Type> bcelBasicTypeToSootBasicTypeMap = new HashMap<Type, soot.Type>();

	static {
		bcelBasicTypeToSootBasicTypeMap.put(BasicType.INT, IntType.v());
		bcelBasicTypeToSootBasicTypeMap.put(BasicType.BOOLEAN,
				BooleanType.v());
		bcelBasicTypeToSootBasicTypeMap.put(BasicType.BYTE, ByteType.v());
		bcelBasicTypeToSootBasicTypeMap.put(BasicType.CHAR, CharType.v());
		bcelBasicTypeToSootBasicTypeMap.put(BasicType.DOUBLE,
				DoubleType.v());
		bcelBasicTypeToSootBasicTypeMap.put(BasicType.FLOAT, FloatType.v());
		bcelBasicTypeToSootBasicTypeMap.put(BasicType.LONG, LongType.v());
		bcelBasicTypeToSootBasicTypeMap.put(BasicType.VOID, VoidType.v());
		bcelBasicTypeToSootBasicTypeMap.put(BasicType.SHORT, ShortType.v());
		bcelBasicTypeToSootBasicTypeMap.put(BasicType.STRING,
				RefType.v("java.lang.String"));
		bcelBasicTypeToSootBasicTypeMap.put(BasicType.STRINGBUFFER,
				RefType.v("java.lang.StringBuffer"));
	}

	/**
	 * Converts the Bcel Type to a soot type.
	 * @param bcelType bcel type to convert
	 * @return soot type from that bcel type, or null if unknown.
	 */
	public static soot.Type bcelTypeToSootType(Type bcelType) {
		if (bcelType instanceof BasicType) {
			return bcelBasicTypeToSootBasicTypeMap.get(bcelType);
		} else if (bcelType instanceof ReferenceType) {
			if (bcelType instanceof ArrayType) {
				ArrayType bcelArrayType = (ArrayType) bcelType;
				// getBasicType yields the innermost non-array element type, so the recursion never
				// sees an ArrayType.
				return soot.ArrayType.v(
						bcelTypeToSootType(bcelArrayType.getBasicType()),
						bcelArrayType.getDimensions());
			} else if (bcelType instanceof ObjectType) {
				ObjectType bcelObjectType = (ObjectType) bcelType;
				return RefType.v(bcelObjectType.getClassName());
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
}
