/*
 * Points TemperatureSensor's static thermalDir at a temporary folder and writes thermal zones into
 * it one by one. The sensor must use the battery broadcast when no zone is readable and skip a
 * zone whose temp file is not a number. It must take the first readable zone in order, and accept
 * a value already in degrees as well as one in thousandths.
 */
package com.lorretec.android.sysfs;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class TemperatureSensorTest {

    @Rule
    public TemporaryFolder thermal = new TemporaryFolder();

    /**
     * thermalDir is static and shared by every test in the JVM, so the real path is saved here and
     * put back after each test.
     */
    private final String realThermalDir = TemperatureSensor.thermalDir;

    @After
    public void restore() {
        TemperatureSensor.thermalDir = realThermalDir;
    }

    private void zone(String name, String temp) throws IOException {
        File zone = thermal.newFolder(name);
        try (FileWriter writer = new FileWriter(new File(zone, "temp"))) {
            writer.write(temp + "\n");
        }
    }

    @Test
    public void firstReadableZoneElseTheBattery() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 425));
        TemperatureSensor.thermalDir = thermal.getRoot().getPath();
        TemperatureSensor sensor = new TemperatureSensor(app);
        assertEquals(42.5, sensor.getTemperature(), 0.001);

        zone("thermal_zone0", "unreadable");
        assertEquals(42.5, sensor.getTemperature(), 0.001);
        // 51500 is read as 51.5 degrees, and zone1 wins over zone2's 60000 because it comes first.
        zone("thermal_zone1", "51500");
        zone("thermal_zone2", "60000");
        assertEquals(51.5, sensor.getTemperature(), 0.001);

        TemperatureSensor.thermalDir = thermal.newFolder("degrees").getPath();
        File zone = new File(TemperatureSensor.thermalDir, "thermal_zone0");
        zone.mkdir();
        try (FileWriter writer = new FileWriter(new File(zone, "temp"))) {
            writer.write("47");
        }
        assertEquals(47, sensor.getTemperature(), 0.001);
    }
}
