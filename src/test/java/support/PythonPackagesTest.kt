package support

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class PythonPackagesTest {
    @Test
    fun `names requirements as PEP 503 and 508 say`() {
        assertEquals("foo-bar-baz", PythonPackages.normalizeName("Foo__Bar.-baz"))
        assertEquals(
            listOf("zope-interface", "req", "x", null, null, null, null),
            listOf("Zope.Interface[a,b] >=1; python_version<'3.9'", "req @ https://h/r.zip", "x", "  ",
                "# c", "-r other.txt", "git+https://h/r").map(PythonPackages::requirementName)
        )
    }
}
