// Test data: the TestNG class that the smart service runs from a jar. Surefire passes it over by its name.
package sample;

import org.testng.Assert;
import org.testng.annotations.Test;

public class Sample {
	@Test
	public void passes() {
		// Prints 70000 characters to stderr, so a runner that never drains that stream blocks.
		System.err.print(new String(new char[70000]).replace('\0', 'e'));
	}

	@Test
	public void fails() {
		Assert.fail("fails on purpose");
	}
}
