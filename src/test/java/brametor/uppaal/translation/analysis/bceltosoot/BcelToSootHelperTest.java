/*
 * Checks that BcelToSootHelper maps a BCEL basic type, object type and array type to the matching
 * Soot type.
 */
package brametor.uppaal.translation.analysis.bceltosoot;

import static org.junit.Assert.assertEquals;

import org.apache.bcel.generic.ArrayType;
import org.apache.bcel.generic.ObjectType;
import org.apache.bcel.generic.Type;
import org.junit.Test;

import soot.IntType;
import soot.RefType;

public class BcelToSootHelperTest {
	@Test
	public void convertsBasicObjectAndArrayTypes() {
		assertEquals(IntType.v(), BcelToSootHelper.bcelTypeToSootType(Type.INT));
		assertEquals(RefType.v("example.Filter"), BcelToSootHelper.bcelTypeToSootType(new ObjectType("example.Filter")));
		// The dimension count 2 is carried over along with the element type.
		assertEquals(soot.ArrayType.v(IntType.v(), 2), BcelToSootHelper.bcelTypeToSootType(new ArrayType(Type.INT, 2)));
	}
}
