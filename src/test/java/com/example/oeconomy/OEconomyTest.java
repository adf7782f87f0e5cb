package com.example.oeconomy;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.bukkit.Bukkit;
import org.junit.Test;

public class OEconomyTest {

    private void assertRun(String lines, String... expected) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(lines.getBytes()));
        System.setOut(new PrintStream(buffer, true));
        try {
            Bukkit.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        for (String line : expected) {
            assertTrue(buffer + " lacks " + line, buffer.toString().contains(line));
        }
    }

    @Test
    public void helpWithNoArgument() throws Exception {
        assertRun("Steve /oeconomy", "[Steve] OEconomy Help:", "[Steve] /oeconomy balance - Check");
    }

    @Test
    public void depositThenBalance() throws Exception {
        assertRun("Steve /oeconomy deposit 100\nSteve /oeconomy balance", "[Steve] Deposited 100", "[Steve] Current Balance: 100");
    }

    @Test
    public void withdrawOnlyWithinBalance() throws Exception {
        assertRun("Steve /oeconomy deposit 100\nSteve /oeconomy withdraw 30.5\nSteve /oeconomy withdraw 500\nSteve /oeconomy balance",
                "[Steve] Withdrew 30.5", "[Steve] Insufficient balance", "Current Balance: 69.5");
    }

    @Test
    public void getloanAddsAmountLessFeeOnce() throws Exception {
        assertRun("Steve /oeconomy getloan 0\nSteve /oeconomy getloan 200\nSteve /oeconomy getloan 50\nSteve /oeconomy balance",
                "[Steve] Loan amount must be greater", "[Steve] Loan of 200 granted", "[Steve] You already have", "Current Balance: 190");
    }

    @Test
    public void missingAmountShowsUsage() throws Exception {
        assertRun("Steve /oeconomy withdraw", "[Steve] Usage: /oeconomy withdraw <amount>");
    }

    @Test
    public void consoleIsTurnedAway() throws Exception {
        assertRun("console /oeconomy balance", "[console] This command can only be used by players.");
    }

    @Test
    public void unknownSubcommandShowsUsage() throws Exception {
        assertRun("Steve /oeconomy fly", "[Steve] Unknown command.", "[Steve] /oeconomy [deposit|");
    }

    @Test
    public void divorceAndStatusWhenNotMarried() throws Exception {
        assertRun("Steve /oeconomy divorce\nAlex /oeconomy marriagestatus", "[Steve] You are not currently", "[Alex] You are not currently");
    }

    @Test
    public void marryThenStatusForBoth() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertRun("Alex /oeconomy balance\nSteve /oeconomy marry Alex\nAlex /oeconomy marriagestatus\nSteve /oeconomy marriagestatus",
                "[Steve] You are now married to Alex.", "[Alex] You are now married to Steve.", "[Alex] Married to: Steve\n[Alex] Marriage Date: " + today,
                "[Steve] Married to: Alex\n[Steve] Marriage Date: " + today);
    }

    @Test
    public void divorceTellsPartnerAndEndsMarriage() throws Exception {
        assertRun("Alex /oeconomy balance\nSteve /oeconomy marry Alex\nSteve /oeconomy divorce\nAlex /oeconomy marriagestatus\nSteve /oeconomy marriagestatus",
                "[Alex] You and your spouse have divorced.", "[Steve] You have filed for divorce.", "[Alex] You are not currently", "[Steve] You are not currently");
    }

    @Test
    public void marryRefusals() throws Exception {
        assertRun("Alex /oeconomy balance\nBob /oeconomy balance\nSteve /oeconomy marry\nSteve /oeconomy marry Nobody\nSteve /oeconomy marry Steve\n"
                + "Steve /oeconomy marry Alex\nBob /oeconomy marry Steve\nAlex /oeconomy marry Bob",
                "[Steve] Usage: /oeconomy marry <player>", "[Steve] Player Nobody is not online.", "[Steve] You cannot marry yourself.",
                "[Bob] You or Steve are already married.", "[Alex] You or Bob are already married.");
    }
}
