/*
 * Runs the plug-in end to end through the console server in Bukkit.main: each test feeds command
 * lines on standard input, captures what every sender prints and checks that expected fragments
 * appear. The saved data file is deleted before each test, so every test starts empty, and a test
 * that calls assertRun twice checks what a second server run still sees.
 */
package com.example.oeconomy;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import org.bukkit.Bukkit;
import org.junit.Before;
import org.junit.Test;

public class OEconomyTest {

    @Before
    public void startWithoutData() {
        // File.delete just returns false when the file is absent, so a first run needs no check.
        new File("plugins/OEconomy/data.ser").delete();
    }

    /**
     * Each line of lines is one "<sender> /<command> args" console line; each expected string must
     * occur somewhere in the output, in any order.
     */
    private void assertRun(String lines, String... expected) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(lines.getBytes()));
        System.setOut(new PrintStream(buffer, true));
        try {
            Bukkit.main(new String[0]);
        } finally {
            // Restored in finally so a failing run still leaves the real console working;
            // System.in is not restored, and each call replaces it.
            System.setOut(out);
        }
        for (String line : expected) {
            // The message carries the whole transcript, so a failure shows everything the senders
            // printed.
            assertTrue(buffer + " lacks " + line, buffer.toString().contains(line));
        }
    }

    @Test
    public void helpUsageAndRefusals() throws Exception {
        // The stub itself would answer an unknown label with "Unknown command: /...", so "Unknown
        // command." with a period shows that the plug-in rejected the subcommand fly.
        assertRun("Steve /oeconomy\nconsole /oeconomy balance\nSteve /oeconomy withdraw\nSteve /oeconomy fly",
                "[Steve] OEconomy Help:", "[Steve] /oeconomy balance - Check", "[console] This command can only be used by players.",
                "[Steve] Usage: /oeconomy withdraw <amount>", "[Steve] Unknown command.", "[Steve] /oeconomy [deposit|");
    }

    @Test
    public void depositAndWithdrawOnlyWithinBalance() throws Exception {
        // 100 − 30.5 = 69.5; the withdrawal of 500 is refused and leaves that balance unchanged.
        assertRun("Steve /oeconomy deposit 100\nSteve /oeconomy withdraw 30.5\nSteve /oeconomy withdraw 500\nSteve /oeconomy balance",
                "[Steve] Deposited 100", "[Steve] Withdrew 30.5", "[Steve] Insufficient balance", "Current Balance: 69.5");
        // Steve is a new Player in the second run but has the same UUID, since the stub derives it
        // from his name.
        assertRun("Steve /oeconomy balance", "Current Balance: 69.5");
    }

    @Test
    public void getloanAddsAmountLessFeeOnce() throws Exception {
        // 0 is refused, 200 is granted, and the balance of 190 means 10 of the 200 is held back;
        // the second loan is refused.
        assertRun("Steve /oeconomy getloan 0\nSteve /oeconomy getloan 200\nSteve /oeconomy getloan 50\nSteve /oeconomy balance",
                "[Steve] Loan amount must be greater", "[Steve] Loan of 200 granted", "[Steve] You already have", "Current Balance: 190");
        // The refusal holds in a new run, so the existing loan outlives the first run.
        assertRun("Steve /oeconomy getloan 50", "[Steve] You already have");
    }

    @Test
    public void marryStatusThenDivorceAfterRestartTellsPartner() throws Exception {
        // Alex sends a line first because the stub knows only players who have typed something;
        // otherwise marrying her would report that she is not online.
        assertRun("Alex /oeconomy balance\nSteve /oeconomy marry Alex\nAlex /oeconomy marriagestatus\nSteve /oeconomy marriagestatus",
                "[Steve] You are now married to Alex.", "[Alex] You are now married to Steve.", "[Alex] Married to: Steve\n[Alex] Marriage Date: ",
                "[Steve] Married to: Alex\n[Steve] Marriage Date: ");
        // Alex types again after the restart so that getOfflinePlayer can find her and the divorce
        // notice reaches her.
        assertRun("Alex /oeconomy balance\nSteve /oeconomy divorce\nAlex /oeconomy marriagestatus\nSteve /oeconomy marriagestatus",
                "[Alex] You and your spouse have divorced.", "[Steve] You have filed for divorce.", "[Alex] You are not currently", "[Steve] You are not currently");
    }

    @Test
    public void divorceStatusAndMarryRefusals() throws Exception {
        // Nobody never types, so is not online; once Steve has married Alex, both Bob marrying
        // Steve and Alex marrying Bob are refused.
        assertRun("Steve /oeconomy divorce\nAlex /oeconomy marriagestatus\nBob /oeconomy balance\nSteve /oeconomy marry\nSteve /oeconomy marry Nobody\n"
                + "Steve /oeconomy marry Steve\nSteve /oeconomy marry Alex\nBob /oeconomy marry Steve\nAlex /oeconomy marry Bob",
                "[Steve] You are not currently", "[Alex] You are not currently", "[Steve] Usage: /oeconomy marry <player>",
                "[Steve] Player Nobody is not online.", "[Steve] You cannot marry yourself.",
                "[Bob] You or Steve are already married.", "[Alex] You or Bob are already married.");
    }
}
