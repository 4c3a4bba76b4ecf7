/*
 * Tests the MIB parser in layers. lex runs the token manager on a text and returns the first
 * token, and parser builds a MibParser whose normal and error output go to byte arrays. The tests
 * read those arrays and the MibMetadata that results. The class implements MibParserConstants so
 * the token kinds and tokenImage can be used by name.
 */
package ibm.nways.jdm.mib;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules the parser rests on: the token manager's kinds, the warnings and the recovery after a
 * bad definition, and real MIB files.
 */
class MibParserTest implements MibParserConstants
{
    static Token lex(String text) {
        // ISO-8859-1 turns each char below 256 into one byte, so the é in the comment test reaches
        // the char stream as a single byte.
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        return new MibParserTokenManager(
            new EBCDICorASCII_CharStream(new ByteArrayInputStream(bytes), 1, 1)).getNextToken();
    }

    static MibParser parser(ByteArrayOutputStream out, ByteArrayOutputStream err) {
        MibParser parser = new MibParser(new EBCDICorASCII_CharStream(System.in, 0, 0));
        // The streams autoflush, so everything printed is in the arrays when they are read.
        parser.setOut(new PrintStream(out, true));
        parser.setErr(new PrintStream(err, true));
        return parser;
    }

    @Test
    void everyTokenKindLexesToItsOwnKindAndImage() {
        // Kind 91, "--" with no line break after it, cannot occur: the stream ends the input with one.
        for (int kind = DEFINITIONS; kind <= ASSIGN; kind++) {
            // The two identifier kinds have patterns rather than fixed images and are checked with
            // the samples below.
            if (kind == UCASE_IDENT || kind == LCASE_IDENT || kind == DASHDASH)
                continue;
            // tokenImage holds each literal in quotes with inner quotes escaped; removing the
            // outer quotes and unescaping \" gives the text to lex.
            String image = tokenImage[kind].substring(1, tokenImage[kind].length() - 1).replace("\\\"", "\"");
            // A trailing space ends the token, so it is not read as the start of a longer one.
            Token t = lex(image + " ");
            assertEquals(kind, t.kind, image);
            assertEquals(image, t.image);
        }
        // Paired by index: -5 shows that a sign belongs to NUMBER, 255a is a display hint, a
        // quoted string may span a line, and 3com is an identifier that starts with a digit.
        String[] samples = {"Foo-Bar", "ifIndex", "-5", "255a", "\"a\nb\"", "'0A'H", "'01'B", "3com"};
        int[] kinds = {UCASE_IDENT, LCASE_IDENT, NUMBER, HINT, QUOTED_STRING, HEX_STRING, BIN_STRING, DIGIT_IDENT};
        for (int i = 0; i < samples.length; i++) {
            Token t = lex(samples[i]);
            assertEquals(kinds[i], t.kind, samples[i]);
            assertEquals(samples[i], t.image);
        }
        // A comment that holds a non-ASCII letter and ends in CRLF is skipped whole.
        Token t = lex("-- caf\u00e9\r\n  ifIndex");
        assertEquals("ifIndex", t.image);
        assertEquals(2, t.beginLine);
        assertEquals(3, t.beginColumn);
    }

    @Test
    void warnsAndRecoversAfterABadDefinition(@TempDir Path dir) throws Exception {
        Path mib = dir.resolve("BAD-MIB.mib");
        // Each line takes one path: a type redefined, a number where a name is expected, an
        // uppercase object name and label, a bogus STATUS, an unknown clause followed by a form
        // feed, UInteger32, a braced DEFVAL, and a plain value definition at the end.
        Files.writeString(mib, String.join("\n",
            "BAD-MIB DEFINITIONS ::= BEGIN",
            "IMPORTS enterprises FROM SNMPv2-SMI;",
            "OBJECT-TYPE MACRO ::= BEGIN TYPE NOTATION ::= \"SYNTAX\" type(ObjectSyntax) END",
            "Counter32 ::= Counter",
            "bad OBJECT IDENTIFIER ::= { 1 3 6 1 4 1 99997 }",
            "Bad1 OBJECT-TYPE SYNTAX INTEGER { Up(1), down(2) } ACCESS read-only",
            "    STATUS bogus ::= { bad 1 }",
            "bad2 OBJECT-TYPE SYNTAX INTEGER ACCESS read-only STATUS mandatory",
            "    SOMETHING wrong ::= { bad 2 }\f",
            "good OBJECT-TYPE SYNTAX UInteger32 ACCESS read-only STATUS mandatory",
            "    DEFVAL { { a, b } } ::= { bad 3 }",
            "magic INTEGER ::= 5",
            "END -- no line break after this comment"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        MibParser parser = parser(out, err);
        parser.processFile(mib.toString());
        // Loading the same file twice gives the duplicate-module message; the missing file is
        // reported on out and loading continues; a directory is rejected as input.
        parser.processFile(mib.toString());
        parser.processFile(dir.resolve("NONE.mib").toString());
        parser.processFile(dir.toString());

        String e = err.toString();
        assertTrue(e.contains("Redefinition of Counter32 to Counter encountered"), e);
        assertTrue(e.contains("Warning  at line 5, column 29\n       The parser encountered 1 but was "
                              + "expecting a token that specifies a symbolic identifier"), e);
        assertTrue(e.contains("Warning  at line 6, column 1\n       The parser encountered Bad1"), e);
        assertTrue(e.contains("Warning  at line 6, column 35\n       The parser encountered Up"), e);
        assertTrue(e.contains("Illegal status type bogus declared"), e);
        // The unknown clause is a real parse error; bad2 is then absent, but recovery goes on, so
        // good and the later definitions still load.
        assertTrue(e.contains("Encountered \"SOMETHING\" at line 9, column 5.\nWas expecting one of:"), e);
        assertTrue(e.contains("\"UInteger32\" encountered in input file " + mib), e);
        assertTrue(e.contains("Complicated default val token is <{>"), e);
        assertTrue(e.contains("Duplicate module BAD-MIB not loaded"), e);
        assertTrue(e.contains("Invalid input file " + dir), e);
        assertFalse(e.contains("line 12"), e);
        assertTrue(out.toString().contains("File " + dir.resolve("NONE.mib") + " was not found. Continuing."));

        MibMetadata md = parser.getMetadata();
        // Import messages are discarded; allResolved shows that every import was found.
        md.resolveImports(new PrintStream(new ByteArrayOutputStream()));
        assertTrue(md.allResolved);
        MibModule mod = md.getModule("BAD-MIB");
        // Despite the warnings Bad1 keeps its enumeration. good's OID is bad's 1.3.6.1.4.1.99997
        // plus 3, its UInteger32 reads as an integer over 0..4294967295, and its braced DEFVAL is
        // dropped.
        assertEquals("Enumerated{Up(1),down(2)}", mod.getObject("Bad1").type.toString());
        assertNull(mod.getObject("bad2"));
        assertEquals("1.3.6.1.4.1.99997.3", mod.getObject("good").id.getValue());
        assertEquals("Integer[0..4294967295]", mod.getObject("good").type.toString());
        assertNull(mod.getObject("good").defval);
        assertNull(mod.getType("Counter32"));
    }

    @Test
    void debianMibsParseAndReportTheirMissingImports() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        MibParser parser = parser(out, err);
        // Needs MIB files installed under /usr/share/snmp/mibs; list() gives bare file names,
        // which rely on the base directory set here.
        parser.setBaseDirectory("/usr/share/snmp/mibs");
        // All of them: with fewer modules the Hashtable order may postprocess an importer last anyway.
        for (String name : new java.io.File("/usr/share/snmp/mibs").list())
            parser.processFile(name);
        // Every file there must parse without a single error message.
        assertEquals("", err.toString());

        MibMetadata md = parser.getMetadata();
        ByteArrayOutputStream resolve = new ByteArrayOutputStream();
        md.resolveImports(new PrintStream(resolve, true));
        // Resolution must still report an import it cannot satisfy, and the lookups below work all
        // the same.
        assertTrue(resolve.toString().contains(
            "Cannot find module SNMPv2-TC needed by IMPORT in module UCD-SNMP-MIB."), resolve.toString());
        // findOI maps a dotted OID back to its object; units holds the text of the object's UNITS
        // clause.
        assertEquals("memTotalReal", md.findOI("1.3.6.1.4.1.2021.4.5").name);
        assertEquals("kB", md.getObject("memTotalReal").units);
        assertEquals("1.3.6.1.4.1.8072.1", md.getValue("netSnmpObjects").toString());
        assertEquals("1.3.6.1.4.1.8072.2.255", md.getValue("netSnmpPassExamples").toString());
    }
}
