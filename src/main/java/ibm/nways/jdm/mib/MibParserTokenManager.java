/*
 * Splits characters from a CharStream into Token objects by longest match. getNextToken skips
 * leading characters in a fixed mask, then calls jjMoveStringLiteralDfa0_0, which starts a chain
 * of per-position methods that match fixed literals. Those methods carry the candidate token kinds
 * still alive as bits in two long masks. When the literals can no longer decide,
 * jjStopStringLiteralDfa_0 picks a start state and jjMoveNfa_0 runs a table-driven automaton for
 * the open-ended tokens. All of these share curChar, jjmatchedKind and jjmatchedPos, which hold
 * the best match so far; getNextToken resets them per token, then backs up unread input and fills
 * the Token.
 */
package ibm.nways.jdm.mib;

/**
 * The scan state lives in instance fields, so one instance must not be used by two threads at
 * once.
 */
public class MibParserTokenManager implements MibParserConstants
{
/**
 * Called when the literal chain fails at position pos while kinds in active0/active1 are still
 * candidates. Bit k of active0 is kind k and bit k of active1 is kind 64+k. The method returns the
 * automaton state to resume in, or -1 if none. It may also record that the prefix read so far
 * already counts as kind 83 or 84. For example, in case 1, if only bit 7 of active0 survives, the
 * result is state 30 and no kind is recorded. The automaton can then still grow the text into a
 * kind-83 match.
 */
private final int jjStopStringLiteralDfa_0(int pos, long active0, long active1)
{
   switch (pos)
   {
      // Case 0 means only the first character was read; the character that failed is handled later
      // at position 1. Active1 bit 31 (kind 95) resumes in state 28. Active1 bits 27/28 (kinds
      // 91/92) resume in state 0.
      case 0:
         if ((active1 & 0x80000000L) != 0L)
            return 28;
         // These bits all lead to state 29, the automaton branch that produces kind 84. Position 0
         // is itself recorded as a kind-84 match, so a one-character prefix is kept even if
         // nothing longer follows.
         if ((active0 & 0x11840000000L) != 0L || (active1 & 0x30000L) != 0L)
         {
            jjmatchedKind = 84;
            return 29;
         }
         if ((active1 & 0x18000000L) != 0L)
            return 0;
         // Every other surviving literal leads to state 30, the kind-83 branch. Its one-character
         // prefix is recorded as kind 83.
         if ((active0 & 0xfffffee7bfffffc0L) != 0L || (active1 & 0x4ffffL) != 0L)
         {
            jjmatchedKind = 83;
            return 30;
         }
         return -1;
      case 1:
         if ((active0 & 0x80L) != 0L)
            return 30;
         // The mask here lacks bit 7, which was tested just above. So a surviving bit-7 candidate
         // alone takes the earlier return and records nothing.
         if ((active0 & 0xfffffee7bfffff40L) != 0L || (active1 & 0x4ffffL) != 0L)
         {
            jjmatchedKind = 83;
            jjmatchedPos = 1;
            return 30;
         }
         if ((active1 & 0x8000000L) != 0L)
            return 31;
         if ((active0 & 0x11840000000L) != 0L || (active1 & 0x30000L) != 0L)
         {
            jjmatchedKind = 84;
            jjmatchedPos = 1;
            return 29;
         }
         return -1;
      case 2:
         if ((active0 & 0x400320000000100L) != 0L)
            return 30;
         if ((active0 & 0xfbffcce7bffffe40L) != 0L || (active1 & 0x4ffffL) != 0L)
         {
            // Later cases guard with jjmatchedPos != pos so they keep a literal match already
            // recorded at this exact position. One example is kind 44, which is set at position 2
            // by jjMoveStringLiteralDfa2_0 before the chain continues. Without the guard it would
            // be overwritten by kind 83.
            if (jjmatchedPos != 2)
            {
               jjmatchedKind = 83;
               jjmatchedPos = 2;
            }
            return 30;
         }
         if ((active0 & 0x11840000000L) != 0L || (active1 & 0x30000L) != 0L)
         {
            if (jjmatchedPos != 2)
            {
               jjmatchedKind = 84;
               jjmatchedPos = 2;
            }
            return 29;
         }
         return -1;
      case 3:
         if ((active0 & 0x200000000600L) != 0L)
            return 30;
         if ((active0 & 0x11840000000L) != 0L || (active1 & 0x30000L) != 0L)
         {
            jjmatchedKind = 84;
            jjmatchedPos = 3;
            return 29;
         }
         if ((active0 & 0xffffcce7bffff840L) != 0L || (active1 & 0x4ffffL) != 0L)
         {
            jjmatchedKind = 83;
            jjmatchedPos = 3;
            return 30;
         }
         return -1;
      case 4:
         if ((active0 & 0x18000000007800L) != 0L || (active1 & 0x2000L) != 0L)
            return 30;
         if ((active0 & 0xffe7cce7bfff8040L) != 0L || (active1 & 0x4dfffL) != 0L)
         {
            if (jjmatchedPos != 4)
            {
               jjmatchedKind = 83;
               jjmatchedPos = 4;
            }
            return 30;
         }
         if ((active0 & 0x11840000000L) != 0L || (active1 & 0x30000L) != 0L)
         {
            if (jjmatchedPos != 4)
            {
               jjmatchedKind = 84;
               jjmatchedPos = 4;
            }
            return 29;
         }
         return -1;
      case 5:
         if ((active0 & 0x70000040003f8000L) != 0L || (active1 & 0xeL) != 0L)
            return 30;
         if ((active0 & 0x11840000000L) != 0L || (active1 & 0x30000L) != 0L)
         {
            if (jjmatchedPos != 5)
            {
               jjmatchedKind = 84;
               jjmatchedPos = 5;
            }
            return 29;
         }
         if ((active0 & 0x8fefcca7bfc00040L) != 0L || (active1 & 0x4dff1L) != 0L)
         {
            if (jjmatchedPos != 5)
            {
               jjmatchedKind = 83;
               jjmatchedPos = 5;
            }
            return 30;
         }
         return -1;
      case 6:
         if ((active0 & 0x29800003c00000L) != 0L || (active1 & 8L) != 0L)
            return 30;
         if ((active0 & 0xefc64ce7bc000040L) != 0L || (active1 & 0x4dff7L) != 0L)
         {
            if (jjmatchedPos != 6)
            {
               jjmatchedKind = 83;
               jjmatchedPos = 6;
            }
            return 30;
         }
         if ((active0 & 0x11840000000L) != 0L || (active1 & 0x30000L) != 0L)
         {
            if (jjmatchedPos != 6)
            {
               jjmatchedKind = 84;
               jjmatchedPos = 6;
            }
            return 29;
         }
         return -1;
      case 7:
         if ((active0 & 0x40080004000000L) != 0L || (active1 & 0xc0L) != 0L)
            return 30;
         if ((active0 & 0xef87c4e7b8000040L) != 0L || (active1 & 0x4df37L) != 0L)
         {
            jjmatchedKind = 83;
            jjmatchedPos = 7;
            return 30;
         }
         if ((active0 & 0x11840000000L) != 0L || (active1 & 0x30000L) != 0L)
         {
            jjmatchedKind = 84;
            jjmatchedPos = 7;
            return 29;
         }
         return -1;
      case 8:
         if ((active0 & 0x818001b8000000L) != 0L || (active1 & 0x4000L) != 0L)
            return 30;
         if ((active0 & 0x11800000000L) != 0L || (active1 & 0x30000L) != 0L)
         {
            jjmatchedKind = 84;
            jjmatchedPos = 8;
            return 29;
         }
         // Here state 29 is chosen without recording a kind. The bit tested belongs to a literal
         // that is not yet finished at this length.
         if ((active0 & 0x40000000L) != 0L)
            return 29;
         if ((active0 & 0xef0644e600000040L) != 0L || (active1 & 0x49f37L) != 0L)
         {
            jjmatchedKind = 83;
            jjmatchedPos = 8;
            return 30;
         }
         return -1;
      case 9:
         if ((active0 & 0xc00000600000000L) != 0L || (active1 & 0x1800L) != 0L)
            return 30;
         if ((active0 & 0x1800000000L) != 0L)
            return 29;
         if ((active0 & 0xe30644e000000040L) != 0L || (active1 & 0x48737L) != 0L)
         {
            jjmatchedKind = 83;
            jjmatchedPos = 9;
            return 30;
         }
         if ((active0 & 0x10000000000L) != 0L || (active1 & 0x30000L) != 0L)
         {
            jjmatchedKind = 84;
            jjmatchedPos = 9;
            return 29;
         }
         return -1;
      case 10:
         // From this position on, the masks shrink to the few long literals still possible. Cases
         // 18 and 19 test only active1 bit 17, which leads to kind 81 at position 20.
         if ((active0 & 0x6000000040L) != 0L || (active1 & 0x1L) != 0L)
            return 30;
         if ((active0 & 0xe306448000000000L) != 0L || (active1 & 0x48736L) != 0L)
         {
            jjmatchedKind = 83;
            jjmatchedPos = 10;
            return 30;
         }
         if ((active1 & 0x10000L) != 0L)
            return 29;
         if ((active0 & 0x10000000000L) != 0L || (active1 & 0x20000L) != 0L)
         {
            jjmatchedKind = 84;
            jjmatchedPos = 10;
            return 29;
         }
         return -1;
      case 11:
         if ((active0 & 0x104400000000000L) != 0L || (active1 & 0x8012L) != 0L)
            return 30;
         if ((active0 & 0x10000000000L) != 0L || (active1 & 0x20000L) != 0L)
         {
            jjmatchedKind = 84;
            jjmatchedPos = 11;
            return 29;
         }
         if ((active0 & 0xe202048000000000L) != 0L || (active1 & 0x40724L) != 0L)
         {
            jjmatchedKind = 83;
            jjmatchedPos = 11;
            return 30;
         }
         return -1;
      case 12:
         if ((active1 & 0x400L) != 0L)
            return 30;
         if ((active0 & 0xe202048000000000L) != 0L || (active1 & 0x40324L) != 0L)
         {
            jjmatchedKind = 83;
            jjmatchedPos = 12;
            return 30;
         }
         if ((active0 & 0x10000000000L) != 0L || (active1 & 0x20000L) != 0L)
         {
            jjmatchedKind = 84;
            jjmatchedPos = 12;
            return 29;
         }
         return -1;
      case 13:
         if ((active0 & 0xe202040000000000L) != 0L || (active1 & 0x324L) != 0L)
         {
            jjmatchedKind = 83;
            jjmatchedPos = 13;
            return 30;
         }
         if ((active0 & 0x8000000000L) != 0L || (active1 & 0x40000L) != 0L)
            return 30;
         if ((active0 & 0x10000000000L) != 0L)
            return 29;
         if ((active1 & 0x20000L) != 0L)
         {
            jjmatchedKind = 84;
            jjmatchedPos = 13;
            return 29;
         }
         return -1;
      case 14:
         if ((active1 & 0x20000L) != 0L)
         {
            jjmatchedKind = 84;
            jjmatchedPos = 14;
            return 29;
         }
         if ((active0 & 0x4000000000000000L) != 0L || (active1 & 0x24L) != 0L)
            return 30;
         if ((active0 & 0xa202040000000000L) != 0L || (active1 & 0x300L) != 0L)
         {
            jjmatchedKind = 83;
            jjmatchedPos = 14;
            return 30;
         }
         return -1;
      case 15:
         if ((active0 & 0x200000000000000L) != 0L)
            return 30;
         if ((active0 & 0xa002040000000000L) != 0L || (active1 & 0x300L) != 0L)
         {
            jjmatchedKind = 83;
            jjmatchedPos = 15;
            return 30;
         }
         if ((active1 & 0x20000L) != 0L)
         {
            jjmatchedKind = 84;
            jjmatchedPos = 15;
            return 29;
         }
         return -1;
      case 16:
         if ((active0 & 0xa002000000000000L) != 0L)
            return 30;
         if ((active1 & 0x20000L) != 0L)
         {
            jjmatchedKind = 84;
            jjmatchedPos = 16;
            return 29;
         }
         if ((active0 & 0x40000000000L) != 0L || (active1 & 0x300L) != 0L)
         {
            jjmatchedKind = 83;
            jjmatchedPos = 16;
            return 30;
         }
         return -1;
      case 17:
         if ((active0 & 0x40000000000L) != 0L || (active1 & 0x300L) != 0L)
            return 30;
         if ((active1 & 0x20000L) != 0L)
         {
            jjmatchedKind = 84;
            jjmatchedPos = 17;
            return 29;
         }
         return -1;
      case 18:
         if ((active1 & 0x20000L) != 0L)
         {
            jjmatchedKind = 84;
            jjmatchedPos = 18;
            return 29;
         }
         return -1;
      case 19:
         if ((active1 & 0x20000L) != 0L)
         {
            jjmatchedKind = 84;
            jjmatchedPos = 19;
            return 29;
         }
         return -1;
      // Positions past 19 cannot occur, because the longest literal chain ends at
      // jjMoveStringLiteralDfa20_0.
      default:
         return -1;
   }
}
/**
 * Resumes scanning in the automaton after the literal chain gave up at pos. curChar, the character
 * that broke the chain, has not been consumed yet, so the automaton processes it at pos + 1.
 */
private final int jjStartNfa_0(int pos, long active0, long active1)
{
   return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0, active1), pos + 1);
}
/**
 * Ends the scan on a literal that no longer token can extend. It records the kind at pos and
 * returns the count of characters consumed.
 */
private final int jjStopAtPos(int pos, int kind)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   return pos + 1;
}
/**
 * Records a finished literal of the given kind at pos, then reads one more character. From the
 * given state, the automaton can still extend the text into a longer match. If the stream ends,
 * the literal stands and pos + 1 characters count as read.
 */
private final int jjStartNfaWithStates_0(int pos, int kind, int state)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) { return pos + 1; }
   return jjMoveNfa_0(state, pos + 1);
}
/**
 * Dispatches on the first character of a token. Each literal-starting character passes the bit
 * masks of every literal that begins with it to the next step. Characters that start no literal go
 * straight to automaton state 3.
 */
private final int jjMoveStringLiteralDfa0_0()
{
   switch(curChar)
   {
      // Character 34 is already a complete kind-95 token. The automaton then continues from state
      // 28 so that a longer match can override it, such as kind 100 when a later 34 closes the
      // text.
      case 34:
         return jjStartNfaWithStates_0(0, 95, 28);
      case 40:
         return jjStopAtPos(0, 87);
      case 41:
         return jjStopAtPos(0, 88);
      case 44:
         return jjStopAtPos(0, 90);
      // Kind 92 is recorded right away as the single-character fallback. The next step can still
      // upgrade it to kind 91 (active1 bit 27 = 64+27) if a second 45 follows.
      case 45:
         jjmatchedKind = 92;
         return jjMoveStringLiteralDfa1_0(0L, 0x8000000L);
      case 46:
         jjmatchedKind = 93;
         return jjMoveStringLiteralDfa1_0(0L, 0x100000000L);
      // No kind is recorded for 58 alone. The only literal here (active1 bit 33, kind 97) needs
      // two more characters, and there is no shorter fallback.
      case 58:
         return jjMoveStringLiteralDfa1_0(0L, 0x200000000L);
      case 59:
         return jjStopAtPos(0, 89);
      // Letter cases pass masks of all keywords starting with that letter. For example, 69 passes
      // 0x400800100, which includes bit 8 (kind 8).
      case 65:
         return jjMoveStringLiteralDfa1_0(0xc0000020000L, 0L);
      case 66:
         return jjMoveStringLiteralDfa1_0(0x300000002000L, 0L);
      case 67:
         return jjMoveStringLiteralDfa1_0(0x3c00002000000L, 0L);
      case 68:
         return jjMoveStringLiteralDfa1_0(0x4002000080040L, 0L);
      case 69:
         return jjMoveStringLiteralDfa1_0(0x400800100L, 0L);
      case 70:
         return jjMoveStringLiteralDfa1_0(512L, 0L);
      case 71:
         return jjMoveStringLiteralDfa1_0(0x18000000004000L, 0L);
      case 73:
         return jjMoveStringLiteralDfa1_0(0xe0000281400800L, 0L);
      case 76:
         return jjMoveStringLiteralDfa1_0(0x100000000000000L, 0L);
      case 77:
         return jjMoveStringLiteralDfa1_0(0x7e00020000000000L, 0L);
      case 78:
         return jjMoveStringLiteralDfa1_0(0x8000008000000000L, 0x40601L);
      case 79:
         return jjMoveStringLiteralDfa1_0(0x4000211080L, 0x1eL);
      case 80:
         return jjMoveStringLiteralDfa1_0(0L, 0x20L);
      case 82:
         return jjMoveStringLiteralDfa1_0(0x20000000L, 0x40L);
      case 83:
         return jjMoveStringLiteralDfa1_0(0x4148400L, 0x80L);
      case 84:
         return jjMoveStringLiteralDfa1_0(0x110000000L, 0x100L);
      case 85:
         return jjMoveStringLiteralDfa1_0(0L, 0x3800L);
      case 86:
         return jjMoveStringLiteralDfa1_0(0x8000000L, 0x4000L);
      case 87:
         return jjMoveStringLiteralDfa1_0(0L, 0x8000L);
      case 97:
         return jjMoveStringLiteralDfa1_0(0L, 0x20000L);
      case 110:
         return jjMoveStringLiteralDfa1_0(0x10000000000L, 0L);
      case 114:
         return jjMoveStringLiteralDfa1_0(0x1040000000L, 0x10000L);
      case 119:
         return jjMoveStringLiteralDfa1_0(0x800000000L, 0L);
      case 123:
         return jjStopAtPos(0, 85);
      case 124:
         return jjStopAtPos(0, 94);
      case 125:
         return jjStopAtPos(0, 86);
      // The automaton is started at position 0 from state 3, the general start state, with curChar
      // not yet consumed.
      default :
         return jjMoveNfa_0(3, 0);
   }
}
/**
 * Second character of a literal. It reads one character and narrows the candidates per character.
 * If the character continues no literal, it falls back to the automaton with the first step's
 * masks.
 */
private final int jjMoveStringLiteralDfa1_0(long active0, long active1)
{
   // If the stream ends here, only the side effect of jjStopStringLiteralDfa_0 matters, which may
   // record a kind-83/84 prefix. The return value 1 is the number of characters read.
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(0, active0, active1);
      return 1;
   }
   switch(curChar)
   {
      // Two 45 characters make kind 91. The automaton continues from state 31 and keeps consuming
      // characters until character 10, which yields kind 5.
      case 45:
         if ((active1 & 0x8000000L) != 0L)
            return jjStartNfaWithStates_0(1, 91, 31);
         break;
      case 46:
         if ((active1 & 0x100000000L) != 0L)
            return jjStopAtPos(1, 96);
         break;
      case 58:
         return jjMoveStringLiteralDfa2_0(active0, 0L, active1, 0x200000000L);
      case 65:
         return jjMoveStringLiteralDfa2_0(active0, 0x700020008000000L, active1, 0x4000L);
      case 66:
         return jjMoveStringLiteralDfa2_0(active0, 0x4000010000L, active1, 0xeL);
      case 67:
         return jjMoveStringLiteralDfa2_0(active0, 0x21000L, active1, 0L);
      case 68:
         return jjMoveStringLiteralDfa2_0(active0, 0x200000000L, active1, 0L);
      case 69:
         return jjMoveStringLiteralDfa2_0(active0, 0x2024082040L, active1, 0x140L);
      // For 70, if bit 7 is still a candidate, kind 7 is complete at position 1. State 30 lets a
      // longer kind-83 word override it.
      case 70:
         if ((active0 & 0x80L) != 0L)
            return jjStartNfaWithStates_0(1, 7, 30);
         break;
      case 71:
         return jjMoveStringLiteralDfa2_0(active0, 0x40000000000L, active1, 0L);
      case 73:
         return jjMoveStringLiteralDfa2_0(active0, 0x804300000000400L, active1, 0x1000L);
      case 77:
         return jjMoveStringLiteralDfa2_0(active0, 0x20000000400000L, active1, 0L);
      case 78:
         return jjMoveStringLiteralDfa2_0(active0, 0x40000401000900L, active1, 0x2000L);
      case 79:
         return jjMoveStringLiteralDfa2_0(active0, 0xf000400000000000L, active1, 0x40600L);
      case 82:
         return jjMoveStringLiteralDfa2_0(active0, 0x12000010000200L, active1, 0x8030L);
      case 84:
         return jjMoveStringLiteralDfa2_0(active0, 0x140000L, active1, 0L);
      case 85:
         return jjMoveStringLiteralDfa2_0(active0, 0x80000000000L, active1, 0x80L);
      case 88:
         return jjMoveStringLiteralDfa2_0(active0, 0x800000L, active1, 0L);
      case 89:
         return jjMoveStringLiteralDfa2_0(active0, 0x8000L, active1, 0L);
      case 97:
         return jjMoveStringLiteralDfa2_0(active0, 0x8000000004000L, active1, 0L);
      case 99:
         return jjMoveStringLiteralDfa2_0(active0, 0L, active1, 0x20000L);
      case 101:
         return jjMoveStringLiteralDfa2_0(active0, 0x9040000000L, active1, 0x10000L);
      case 105:
         return jjMoveStringLiteralDfa2_0(active0, 0x100000000L, active1, 0L);
      case 110:
         return jjMoveStringLiteralDfa2_0(active0, 0x80000000000000L, active1, 0x800L);
      case 111:
         return jjMoveStringLiteralDfa2_0(active0, 0x1810002000000L, active1, 0L);
      case 112:
         return jjMoveStringLiteralDfa2_0(active0, 0x80200000L, active1, 0L);
      case 114:
         return jjMoveStringLiteralDfa2_0(active0, 0x800000000L, active1, 0L);
      case 115:
         return jjMoveStringLiteralDfa2_0(active0, 0L, active1, 0x1L);
      default :
         break;
   }
   // Reached when the second character continues none of the candidates, either through a break or
   // the default. The surviving masks decide the automaton start state.
   return jjStartNfa_0(0, active0, active1);
}
/**
 * Every step from here has the same shape. It keeps only candidates present both before
 * (old0/old1) and for this character (active0/active1). It then reads the next character and
 * either finishes a literal, records a shorter one and goes on, or falls back to the automaton.
 */
private final int jjMoveStringLiteralDfa2_0(long old0, long active0, long old1, long active1)
{
   // If the intersection is empty, no literal matches this prefix. The previous position's masks
   // are used to restart the automaton, so the already-read prefix can still match an open-ended
   // token.
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(0, old0, old1);
   // On end of input the narrowed masks, not the old ones, go to jjStopStringLiteralDfa_0. Only
   // literals consistent with every character read are considered.
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(1, active0, active1);
      return 2;
   }
   switch(curChar)
   {
      // Character 61 after 58 58 completes kind 97 (active1 bit 33). The trace is 58 in step 0, 58
      // in step 1 passing 0x200000000 through, then 61 here ending at position 2.
      case 61:
         if ((active1 & 0x200000000L) != 0L)
            return jjStopAtPos(2, 97);
         break;
      case 65:
         return jjMoveStringLiteralDfa3_0(active0, 0x90040000L, active1, 0L);
      case 67:
         return jjMoveStringLiteralDfa3_0(active0, 0x40000000020000L, active1, 0L);
      case 68:
         // Example: characters 69, 78, 68 keep bit 8 through steps 0 to 2. Kind 8 ends at position
         // 2, and state 30 still lets a longer word replace it.
         if ((active0 & 0x100L) != 0L)
            return jjStartNfaWithStates_0(2, 8, 30);
         return jjMoveStringLiteralDfa3_0(active0, 0x7000000000000800L, active1, 0L);
      case 69:
         return jjMoveStringLiteralDfa3_0(active0, 0x2040200000000L, active1, 0L);
      case 70:
         return jjMoveStringLiteralDfa3_0(active0, 0x20080040L, active1, 0L);
      case 71:
         return jjMoveStringLiteralDfa3_0(active0, 0x80000002000L, active1, 0x10L);
      case 73:
         return jjMoveStringLiteralDfa3_0(active0, 0L, active1, 0xa000L);
      case 74:
         return jjMoveStringLiteralDfa3_0(active0, 0x4000010000L, active1, 0xeL);
      case 78:
         return jjMoveStringLiteralDfa3_0(active0, 0xa00400000008000L, active1, 0L);
      case 79:
         return jjMoveStringLiteralDfa3_0(active0, 0x10000000000200L, active1, 0x20L);
      case 80:
         return jjMoveStringLiteralDfa3_0(active0, 0x20000000c00000L, active1, 0x80L);
      case 81:
         return jjMoveStringLiteralDfa3_0(active0, 0x4000000L, active1, 0L);
      case 82:
         return jjMoveStringLiteralDfa3_0(active0, 0x8100000L, active1, 0x4000L);
      case 83:
         return jjMoveStringLiteralDfa3_0(active0, 0x104002000000000L, active1, 0L);
      // Kind 44 is complete but another literal extends it. The match is recorded at position 2
      // and the chain continues. If jjMoveStringLiteralDfa3_0 then sees 83, bit 45 makes kind 45
      // the longer match.
      case 84:
         if ((active0 & 0x100000000000L) != 0L)
         {
            jjmatchedKind = 44;
            jjmatchedPos = 2;
         }
         return jjMoveStringLiteralDfa3_0(active0, 0x8000200401001000L, active1, 0x40600L);
      case 86:
         return jjMoveStringLiteralDfa3_0(active0, 0L, active1, 0x40L);
      case 88:
         if ((active0 & 0x20000000000L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 2;
         }
         return jjMoveStringLiteralDfa3_0(active0, 0x400000000000000L, active1, 0x100L);
      case 90:
         return jjMoveStringLiteralDfa3_0(active0, 0x400L, active1, 0L);
      case 97:
         return jjMoveStringLiteralDfa3_0(active0, 0x1040200000L, active1, 0x10001L);
      case 99:
         return jjMoveStringLiteralDfa3_0(active0, 0L, active1, 0x20000L);
      case 105:
         return jjMoveStringLiteralDfa3_0(active0, 0x800000000L, active1, 0L);
      case 109:
         return jjMoveStringLiteralDfa3_0(active0, 0x100000000L, active1, 0L);
      case 110:
         return jjMoveStringLiteralDfa3_0(active0, 0L, active1, 0x1000L);
      case 115:
         return jjMoveStringLiteralDfa3_0(active0, 0L, active1, 0x800L);
      case 116:
         return jjMoveStringLiteralDfa3_0(active0, 0x80018000000000L, active1, 0L);
      case 117:
         return jjMoveStringLiteralDfa3_0(active0, 0x9800002004000L, active1, 0L);
      default :
         break;
   }
   // Reaching here means the third character fits no candidate. The automaton resumes as if the
   // literal chain stopped after two characters.
   return jjStartNfa_0(1, active0, active1);
}
/**
 * Fourth character of a literal, with the same narrowing and fallback as the earlier steps, one
 * position later.
 */
private final int jjMoveStringLiteralDfa3_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(1, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(2, active0, active1);
      return 3;
   }
   switch(curChar)
   {
      case 45:
         return jjMoveStringLiteralDfa4_0(active0, 0xc00010000000000L, active1, 0L);
      case 65:
         return jjMoveStringLiteralDfa4_0(active0, 0x2000000000000L, active1, 0x10L);
      case 67:
         return jjMoveStringLiteralDfa4_0(active0, 0x2000000000L, active1, 0L);
      case 68:
         return jjMoveStringLiteralDfa4_0(active0, 0x200000000000000L, active1, 0x20L);
      case 69:
         if ((active0 & 0x400L) != 0L)
            return jjStartNfaWithStates_0(3, 10, 30);
         return jjMoveStringLiteralDfa4_0(active0, 0x4421031800L, active1, 0xeL);
      case 73:
         return jjMoveStringLiteralDfa4_0(active0, 0x8000000008102040L, active1, 0x44640L);
      case 76:
         return jjMoveStringLiteralDfa4_0(active0, 0x60000000000000L, active1, 0L);
      case 77:
         if ((active0 & 0x200L) != 0L)
            return jjStartNfaWithStates_0(3, 9, 30);
         return jjMoveStringLiteralDfa4_0(active0, 0x80000000000L, active1, 0L);
      case 78:
         return jjMoveStringLiteralDfa4_0(active0, 0x40200000000L, active1, 0L);
      case 79:
         return jjMoveStringLiteralDfa4_0(active0, 0xc00000L, active1, 0L);
      case 80:
         return jjMoveStringLiteralDfa4_0(active0, 0x4000010000000L, active1, 0x80L);
      // Character 83 completes only kind 45. Any other candidate that reaches this case drops out
      // through the fallback below.
      case 83:
         if ((active0 & 0x200000000000L) != 0L)
            return jjStartNfaWithStates_0(3, 45, 30);
         break;
      case 84:
         return jjMoveStringLiteralDfa4_0(active0, 0x100400000048000L, active1, 0xa100L);
      case 85:
         return jjMoveStringLiteralDfa4_0(active0, 0x7010000004000000L, active1, 0L);
      case 86:
         return jjMoveStringLiteralDfa4_0(active0, 0x80000L, active1, 0L);
      case 100:
         return jjMoveStringLiteralDfa4_0(active0, 0x10c0000000L, active1, 0x10000L);
      case 101:
         return jjMoveStringLiteralDfa4_0(active0, 0x80000100000000L, active1, 0x20000L);
      case 103:
         return jjMoveStringLiteralDfa4_0(active0, 0x8000000004000L, active1, 0L);
      case 105:
         return jjMoveStringLiteralDfa4_0(active0, 0L, active1, 0x800L);
      case 110:
         return jjMoveStringLiteralDfa4_0(active0, 0x1800002000000L, active1, 0L);
      case 112:
         return jjMoveStringLiteralDfa4_0(active0, 0L, active1, 0x1L);
      case 113:
         return jjMoveStringLiteralDfa4_0(active0, 0x200000L, active1, 0L);
      case 116:
         return jjMoveStringLiteralDfa4_0(active0, 0x800000000L, active1, 0x1000L);
      case 119:
         return jjMoveStringLiteralDfa4_0(active0, 0x8000000000L, active1, 0L);
      default :
         break;
   }
   return jjStartNfa_0(2, active0, active1);
}
/**
 * Fifth character. Kinds ending here (13, 52, 77, 12, 11) go through jjStartNfaWithStates_0 so
 * that a longer word can still win.
 */
private final int jjMoveStringLiteralDfa4_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(2, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(3, active0, active1);
      return 4;
   }
   switch(curChar)
   {
      case 45:
         return jjMoveStringLiteralDfa5_0(active0, 0x100001050000000L, active1, 0x10000L);
      case 65:
         return jjMoveStringLiteralDfa5_0(active0, 0xe00400008088000L, active1, 0x4001L);
      case 67:
         return jjMoveStringLiteralDfa5_0(active0, 0x4000010000L, active1, 0xeL);
      case 69:
         return jjMoveStringLiteralDfa5_0(active0, 0x80004000000L, active1, 0x8000L);
      case 70:
         return jjMoveStringLiteralDfa5_0(active0, 0x8000000000000000L, active1, 0x600L);
      case 71:
         return jjMoveStringLiteralDfa5_0(active0, 0x1000000L, active1, 0L);
      case 73:
         return jjMoveStringLiteralDfa5_0(active0, 0x20000000000000L, active1, 0L);
      case 76:
         return jjMoveStringLiteralDfa5_0(active0, 0x7004000000000000L, active1, 0L);
      case 77:
         return jjMoveStringLiteralDfa5_0(active0, 0L, active1, 0x40000L);
      case 78:
         if ((active0 & 0x2000L) != 0L)
            return jjStartNfaWithStates_0(4, 13, 30);
         return jjMoveStringLiteralDfa5_0(active0, 0x100040L, active1, 0x10L);
      case 79:
         return jjMoveStringLiteralDfa5_0(active0, 0L, active1, 0x80L);
      case 80:
         if ((active0 & 0x10000000000000L) != 0L)
            return jjStartNfaWithStates_0(4, 52, 30);
         break;
      case 82:
         return jjMoveStringLiteralDfa5_0(active0, 0x2420c00000L, active1, 0L);
      case 83:
         if ((active1 & 0x2000L) != 0L)
            return jjStartNfaWithStates_0(4, 77, 30);
         return jjMoveStringLiteralDfa5_0(active0, 0x20000L, active1, 0x40L);
      case 84:
         if ((active0 & 0x1000L) != 0L)
            return jjStartNfaWithStates_0(4, 12, 30);
         return jjMoveStringLiteralDfa5_0(active0, 0x2040300000000L, active1, 0L);
      case 85:
         return jjMoveStringLiteralDfa5_0(active0, 0x40000000040000L, active1, 0x120L);
      case 88:
         if ((active0 & 0x800L) != 0L)
            return jjStartNfaWithStates_0(4, 11, 30);
         break;
      case 97:
         return jjMoveStringLiteralDfa5_0(active0, 0x10000000000L, active1, 0L);
      case 100:
         return jjMoveStringLiteralDfa5_0(active0, 0x80000000L, active1, 0L);
      case 101:
         // Kind 14 is complete at five characters. It is only recorded, because bits for longer
         // literals sharing the prefix are passed on.
         if ((active0 & 0x4000L) != 0L)
         {
            jjmatchedKind = 14;
            jjmatchedPos = 4;
         }
         return jjMoveStringLiteralDfa5_0(active0, 0x8000800000000L, active1, 0x1000L);
      case 103:
         return jjMoveStringLiteralDfa5_0(active0, 0x80000000000000L, active1, 0x800L);
      case 111:
         return jjMoveStringLiteralDfa5_0(active0, 0x8000000000L, active1, 0L);
      case 115:
         return jjMoveStringLiteralDfa5_0(active0, 0L, active1, 0x20000L);
      case 116:
         return jjMoveStringLiteralDfa5_0(active0, 0x1800002000000L, active1, 0L);
      case 117:
         return jjMoveStringLiteralDfa5_0(active0, 0x200000L, active1, 0L);
      default :
         break;
   }
   return jjStartNfa_0(3, active0, active1);
}
/**
 * Sixth character. Case 69 records kind 60 and continues, the same pattern as kind 14 one step
 * earlier.
 */
private final int jjMoveStringLiteralDfa5_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(3, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(4, active0, active1);
      return 5;
   }
   switch(curChar)
   {
      case 45:
         return jjMoveStringLiteralDfa6_0(active0, 0x40800000000L, active1, 0x8000L);
      case 51:
         return jjMoveStringLiteralDfa6_0(active0, 0x8000000000000L, active1, 0L);
      case 65:
         return jjMoveStringLiteralDfa6_0(active0, 0x4000000000000L, active1, 0x100L);
      case 66:
         return jjMoveStringLiteralDfa6_0(active0, 0x8000000L, active1, 0L);
      case 67:
         return jjMoveStringLiteralDfa6_0(active0, 0xc00400000000000L, active1, 0x20L);
      case 68:
         return jjMoveStringLiteralDfa6_0(active0, 0x40000000000000L, active1, 0L);
      case 69:
         if ((active0 & 0x1000000000000000L) != 0L)
         {
            jjmatchedKind = 60;
            jjmatchedPos = 5;
         }
         return jjMoveStringLiteralDfa6_0(active0, 0x6020000021000000L, active1, 0L);
      case 71:
         if ((active0 & 0x100000L) != 0L)
            return jjStartNfaWithStates_0(5, 20, 30);
         break;
      case 73:
         return jjMoveStringLiteralDfa6_0(active0, 0x8002002200000040L, active1, 0x650L);
      case 76:
         if ((active0 & 0x80000L) != 0L)
            return jjStartNfaWithStates_0(5, 19, 30);
         break;
      case 78:
         return jjMoveStringLiteralDfa6_0(active0, 0x80004000000L, active1, 0L);
      case 80:
         return jjMoveStringLiteralDfa6_0(active0, 0x400000000L, active1, 0x40000L);
      case 82:
         return jjMoveStringLiteralDfa6_0(active0, 0L, active1, 0x80L);
      // Two kinds can end with character 83 at this position. Whichever one's bit survived is
      // returned, and the order of the tests does not matter because at most one can survive.
      case 83:
         if ((active0 & 0x20000L) != 0L)
            return jjStartNfaWithStates_0(5, 17, 30);
         if ((active0 & 0x40000L) != 0L)
            return jjStartNfaWithStates_0(5, 18, 30);
         break;
      case 84:
         if ((active0 & 0x10000L) != 0L)
         {
            jjmatchedKind = 16;
            jjmatchedPos = 5;
         }
         return jjMoveStringLiteralDfa6_0(active0, 0x200004010c00000L, active1, 0x400eL);
      case 85:
         return jjMoveStringLiteralDfa6_0(active0, 0x100000000000000L, active1, 0L);
      case 88:
         if ((active0 & 0x8000L) != 0L)
            return jjStartNfaWithStates_0(5, 15, 30);
         break;
      case 99:
         return jjMoveStringLiteralDfa6_0(active0, 0x10000000000L, active1, 0x10000L);
      case 100:
         return jjMoveStringLiteralDfa6_0(active0, 0L, active1, 0x1L);
      case 101:
         if ((active0 & 0x200000L) != 0L)
            return jjStartNfaWithStates_0(5, 21, 30);
         return jjMoveStringLiteralDfa6_0(active0, 0x81800002000000L, active1, 0L);
      case 103:
         return jjMoveStringLiteralDfa6_0(active0, 0L, active1, 0x1000L);
      case 105:
         return jjMoveStringLiteralDfa6_0(active0, 0x100000000L, active1, 0L);
      case 110:
         return jjMoveStringLiteralDfa6_0(active0, 0L, active1, 0x800L);
      case 111:
         return jjMoveStringLiteralDfa6_0(active0, 0x40000000L, active1, 0L);
      case 114:
         return jjMoveStringLiteralDfa6_0(active0, 0x8080000000L, active1, 0L);
      case 115:
         return jjMoveStringLiteralDfa6_0(active0, 0L, active1, 0x20000L);
      case 119:
         return jjMoveStringLiteralDfa6_0(active0, 0x1000000000L, active1, 0L);
      default :
         break;
   }
   return jjStartNfa_0(4, active0, active1);
}
/**
 * Seventh character. Several kinds end at position 6 here. Kind 25 is recorded in case 114 but may
 * still be extended.
 */
private final int jjMoveStringLiteralDfa6_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(4, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(5, active0, active1);
      return 6;
   }
   switch(curChar)
   {
      case 45:
         return jjMoveStringLiteralDfa7_0(active0, 0x6000004000000000L, active1, 0x6L);
      case 50:
         if ((active0 & 0x8000000000000L) != 0L)
            return jjStartNfaWithStates_0(6, 51, 30);
         break;
      case 67:
         return jjMoveStringLiteralDfa7_0(active0, 0x8c00040004000000L, active1, 0x600L);
      case 68:
         if ((active0 & 0x20000000000000L) != 0L)
            return jjStartNfaWithStates_0(6, 53, 30);
         break;
      case 69:
         return jjMoveStringLiteralDfa7_0(active0, 0x40000000000000L, active1, 0L);
      case 70:
         return jjMoveStringLiteralDfa7_0(active0, 0x200000000L, active1, 0L);
      case 73:
         return jjMoveStringLiteralDfa7_0(active0, 0L, active1, 0x4000L);
      case 76:
         return jjMoveStringLiteralDfa7_0(active0, 0x8000000L, active1, 0x40100L);
      case 78:
         return jjMoveStringLiteralDfa7_0(active0, 0x20000000L, active1, 0L);
      case 79:
         return jjMoveStringLiteralDfa7_0(active0, 0x202000000000000L, active1, 0x40L);
      case 80:
         return jjMoveStringLiteralDfa7_0(active0, 0x100002000000000L, active1, 0L);
      case 82:
         if ((active0 & 0x1000000L) != 0L)
            return jjStartNfaWithStates_0(6, 24, 30);
         return jjMoveStringLiteralDfa7_0(active0, 0x400000000L, active1, 0L);
      case 83:
         if ((active0 & 0x400000L) != 0L)
            return jjStartNfaWithStates_0(6, 22, 30);
         if ((active0 & 0x800000L) != 0L)
            return jjStartNfaWithStates_0(6, 23, 30);
         if ((active1 & 0x8L) != 0L)
            return jjStartNfaWithStates_0(6, 67, 30);
         return jjMoveStringLiteralDfa7_0(active0, 0L, active1, 0x8000L);
      case 84:
         return jjMoveStringLiteralDfa7_0(active0, 0x480000000040L, active1, 0xa0L);
      case 89:
         return jjMoveStringLiteralDfa7_0(active0, 0x4000010000000L, active1, 0L);
      case 90:
         return jjMoveStringLiteralDfa7_0(active0, 0L, active1, 0x10L);
      case 99:
         return jjMoveStringLiteralDfa7_0(active0, 0x10100000000L, active1, 0L);
      case 100:
         return jjMoveStringLiteralDfa7_0(active0, 0L, active1, 0x1L);
      case 101:
         return jjMoveStringLiteralDfa7_0(active0, 0x80000000L, active1, 0x1800L);
      case 105:
         return jjMoveStringLiteralDfa7_0(active0, 0L, active1, 0x20000L);
      case 107:
         return jjMoveStringLiteralDfa7_0(active0, 0x8000000000L, active1, 0L);
      case 110:
         return jjMoveStringLiteralDfa7_0(active0, 0x40000000L, active1, 0L);
      case 111:
         return jjMoveStringLiteralDfa7_0(active0, 0x800000000L, active1, 0L);
      case 114:
         if ((active0 & 0x2000000L) != 0L)
         {
            jjmatchedKind = 25;
            jjmatchedPos = 6;
         }
         return jjMoveStringLiteralDfa7_0(active0, 0x81801000000000L, active1, 0x10000L);
      default :
         break;
   }
   return jjStartNfa_0(5, active0, active1);
}
/**
 * Eighth character. Kinds 43, 54 and 71 all finish on character 83. The surviving bit picks the
 * one returned.
 */
private final int jjMoveStringLiteralDfa7_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(5, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(6, active0, active1);
      return 7;
   }
   switch(curChar)
   {
      case 45:
         return jjMoveStringLiteralDfa8_0(active0, 0x4400000000000L, active1, 0x120L);
      case 51:
         return jjMoveStringLiteralDfa8_0(active0, 0x80800000000000L, active1, 0L);
      case 54:
         return jjMoveStringLiteralDfa8_0(active0, 0x1000000000000L, active1, 0L);
      case 65:
         return jjMoveStringLiteralDfa8_0(active0, 0x8000048000000000L, active1, 0x610L);
      case 67:
         return jjMoveStringLiteralDfa8_0(active0, 0x2000000020000000L, active1, 0L);
      case 68:
         return jjMoveStringLiteralDfa8_0(active0, 0x100000000000000L, active1, 0L);
      case 69:
         if ((active0 & 0x4000000L) != 0L)
            return jjStartNfaWithStates_0(7, 26, 30);
         return jjMoveStringLiteralDfa8_0(active0, 0xc00000008000000L, active1, 0x40000L);
      case 71:
         return jjMoveStringLiteralDfa8_0(active0, 0L, active1, 0x2L);
      case 73:
         return jjMoveStringLiteralDfa8_0(active0, 0x4000000600000040L, active1, 0x4L);
      case 78:
         if ((active1 & 0x40L) != 0L)
            return jjStartNfaWithStates_0(7, 70, 30);
         return jjMoveStringLiteralDfa8_0(active0, 0x2000000000000L, active1, 0L);
      case 79:
         return jjMoveStringLiteralDfa8_0(active0, 0L, active1, 0x4000L);
      case 80:
         return jjMoveStringLiteralDfa8_0(active0, 0x10000000L, active1, 0L);
      case 82:
         return jjMoveStringLiteralDfa8_0(active0, 0x200000000000000L, active1, 0L);
      case 83:
         if ((active0 & 0x80000000000L) != 0L)
            return jjStartNfaWithStates_0(7, 43, 30);
         if ((active0 & 0x40000000000000L) != 0L)
            return jjStartNfaWithStates_0(7, 54, 30);
         if ((active1 & 0x80L) != 0L)
            return jjStartNfaWithStates_0(7, 71, 30);
         break;
      case 84:
         return jjMoveStringLiteralDfa8_0(active0, 0x6000000000L, active1, 0L);
      case 89:
         return jjMoveStringLiteralDfa8_0(active0, 0L, active1, 0x8000L);
      case 98:
         return jjMoveStringLiteralDfa8_0(active0, 0L, active1, 0x20000L);
      case 100:
         return jjMoveStringLiteralDfa8_0(active0, 0L, active1, 0x800L);
      case 101:
         return jjMoveStringLiteralDfa8_0(active0, 0x10000000000L, active1, 0x10000L);
      case 105:
         return jjMoveStringLiteralDfa8_0(active0, 0x1000000000L, active1, 0L);
      case 107:
         return jjMoveStringLiteralDfa8_0(active0, 0x100000000L, active1, 0L);
      case 108:
         return jjMoveStringLiteralDfa8_0(active0, 0x40000000L, active1, 0L);
      case 110:
         return jjMoveStringLiteralDfa8_0(active0, 0x800000000L, active1, 0L);
      case 114:
         return jjMoveStringLiteralDfa8_0(active0, 0L, active1, 0x1001L);
      case 115:
         return jjMoveStringLiteralDfa8_0(active0, 0x80000000L, active1, 0L);
      default :
         break;
   }
   return jjStartNfa_0(6, active0, active1);
}
/**
 * Ninth character. Most completions resume in state 30. Kind 30 resumes in state 29, the branch
 * that continues kind-84 text.
 */
private final int jjMoveStringLiteralDfa8_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(6, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(7, active0, active1);
      return 8;
   }
   switch(curChar)
   {
      case 45:
         return jjMoveStringLiteralDfa9_0(active0, 0x2000000000000L, active1, 0L);
      case 50:
         if ((active0 & 0x800000000000L) != 0L)
            return jjStartNfaWithStates_0(8, 47, 30);
         if ((active0 & 0x80000000000000L) != 0L)
            return jjStartNfaWithStates_0(8, 55, 30);
         break;
      case 51:
         return jjMoveStringLiteralDfa9_0(active0, 0L, active1, 0x1800L);
      case 52:
         if ((active0 & 0x1000000000000L) != 0L)
            return jjStartNfaWithStates_0(8, 48, 30);
         break;
      case 65:
         return jjMoveStringLiteralDfa9_0(active0, 0x100000000000000L, active1, 0L);
      case 67:
         return jjMoveStringLiteralDfa9_0(active0, 0L, active1, 0x100L);
      case 68:
         return jjMoveStringLiteralDfa9_0(active0, 0x4000000000000000L, active1, 0x4L);
      case 69:
         if ((active0 & 0x10000000L) != 0L)
            return jjStartNfaWithStates_0(8, 28, 30);
         if ((active0 & 0x20000000L) != 0L)
            return jjStartNfaWithStates_0(8, 29, 30);
         return jjMoveStringLiteralDfa9_0(active0, 0x200000000L, active1, 0L);
      case 72:
         return jjMoveStringLiteralDfa9_0(active0, 0x4000000000000L, active1, 0L);
      case 73:
         return jjMoveStringLiteralDfa9_0(active0, 0x402000000000L, active1, 0L);
      case 77:
         return jjMoveStringLiteralDfa9_0(active0, 0L, active1, 0x40000L);
      case 78:
         if ((active1 & 0x4000L) != 0L)
            return jjStartNfaWithStates_0(8, 78, 30);
         return jjMoveStringLiteralDfa9_0(active0, 0L, active1, 0x8000L);
      case 79:
         return jjMoveStringLiteralDfa9_0(active0, 0x2000000000000040L, active1, 0L);
      case 80:
         return jjMoveStringLiteralDfa9_0(active0, 0x40000000000L, active1, 0L);
      case 82:
         return jjMoveStringLiteralDfa9_0(active0, 0L, active1, 0x22L);
      case 83:
         if ((active0 & 0x8000000L) != 0L)
            return jjStartNfaWithStates_0(8, 27, 30);
         return jjMoveStringLiteralDfa9_0(active0, 0xc00000400000000L, active1, 0L);
      case 84:
         return jjMoveStringLiteralDfa9_0(active0, 0x8000000000000000L, active1, 0x610L);
      case 89:
         return jjMoveStringLiteralDfa9_0(active0, 0x200004000000000L, active1, 0L);
      case 97:
         return jjMoveStringLiteralDfa9_0(active0, 0L, active1, 0x10000L);
      case 100:
         return jjMoveStringLiteralDfa9_0(active0, 0x8000000000L, active1, 0L);
      case 101:
         return jjMoveStringLiteralDfa9_0(active0, 0L, active1, 0x1L);
      case 108:
         return jjMoveStringLiteralDfa9_0(active0, 0x800000000L, active1, 0x20000L);
      case 115:
         if ((active0 & 0x80000000L) != 0L)
            return jjStartNfaWithStates_0(8, 31, 30);
         if ((active0 & 0x100000000L) != 0L)
            return jjStartNfaWithStates_0(8, 32, 30);
         return jjMoveStringLiteralDfa9_0(active0, 0x10000000000L, active1, 0L);
      case 116:
         return jjMoveStringLiteralDfa9_0(active0, 0x1000000000L, active1, 0L);
      // Kind 30 hands off to state 29 rather than 30, so a longer continuation becomes kind 84,
      // not 83.
      case 121:
         if ((active0 & 0x40000000L) != 0L)
            return jjStartNfaWithStates_0(8, 30, 29);
         break;
      default :
         break;
   }
   return jjStartNfa_0(7, active0, active1);
}
/**
 * Tenth character. Kinds 35 and 36 also resume in state 29, and the other completions resume in
 * state 30.
 */
private final int jjMoveStringLiteralDfa9_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(7, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(8, active0, active1);
      return 9;
   }
   switch(curChar)
   {
      case 45:
         return jjMoveStringLiteralDfa10_0(active0, 0x200000000000000L, active1, 0L);
      case 50:
         if ((active1 & 0x800L) != 0L)
            return jjStartNfaWithStates_0(9, 75, 30);
         if ((active1 & 0x1000L) != 0L)
            return jjStartNfaWithStates_0(9, 76, 30);
         break;
      case 65:
         return jjMoveStringLiteralDfa10_0(active0, 0x40000000000L, active1, 0L);
      case 69:
         if ((active0 & 0x400000000L) != 0L)
            return jjStartNfaWithStates_0(9, 34, 30);
         return jjMoveStringLiteralDfa10_0(active0, 0x4000000000000000L, active1, 0x40024L);
      case 73:
         return jjMoveStringLiteralDfa10_0(active0, 0x8004000000000000L, active1, 0x610L);
      case 77:
         return jjMoveStringLiteralDfa10_0(active0, 0x2000000000000000L, active1, 0L);
      case 78:
         return jjMoveStringLiteralDfa10_0(active0, 0x400000000040L, active1, 0L);
      case 79:
         return jjMoveStringLiteralDfa10_0(active0, 0x2000000000L, active1, 0x102L);
      case 80:
         return jjMoveStringLiteralDfa10_0(active0, 0x4000000000L, active1, 0L);
      case 82:
         if ((active0 & 0x200000000L) != 0L)
            return jjStartNfaWithStates_0(9, 33, 30);
         return jjMoveStringLiteralDfa10_0(active0, 0x2000000000000L, active1, 0L);
      case 83:
         if ((active0 & 0x400000000000000L) != 0L)
            return jjStartNfaWithStates_0(9, 58, 30);
         if ((active0 & 0x800000000000000L) != 0L)
            return jjStartNfaWithStates_0(9, 59, 30);
         break;
      case 84:
         return jjMoveStringLiteralDfa10_0(active0, 0x100000000000000L, active1, 0x8000L);
      case 100:
         return jjMoveStringLiteralDfa10_0(active0, 0x8000000000L, active1, 0L);
      case 101:
         if ((active0 & 0x1000000000L) != 0L)
            return jjStartNfaWithStates_0(9, 36, 29);
         return jjMoveStringLiteralDfa10_0(active0, 0L, active1, 0x20000L);
      case 115:
         return jjMoveStringLiteralDfa10_0(active0, 0x10000000000L, active1, 0x1L);
      case 116:
         return jjMoveStringLiteralDfa10_0(active0, 0L, active1, 0x10000L);
      case 121:
         if ((active0 & 0x800000000L) != 0L)
            return jjStartNfaWithStates_0(9, 35, 29);
         break;
      default :
         break;
   }
   return jjStartNfa_0(8, active0, active1);
}
/**
 * Eleventh character. Kind 80 (active1 bit 16) resumes in state 29, and kinds 6, 37, 38 and 64
 * resume in state 30.
 */
private final int jjMoveStringLiteralDfa10_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(8, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(9, active0, active1);
      return 10;
   }
   switch(curChar)
   {
      case 45:
         return jjMoveStringLiteralDfa11_0(active0, 0L, active1, 0x20000L);
      case 65:
         return jjMoveStringLiteralDfa11_0(active0, 0L, active1, 0x8000L);
      case 66:
         return jjMoveStringLiteralDfa11_0(active0, 0x40000000000L, active1, 0L);
      case 69:
         if ((active0 & 0x4000000000L) != 0L)
            return jjStartNfaWithStates_0(10, 38, 30);
         return jjMoveStringLiteralDfa11_0(active0, 0x102000000000000L, active1, 0L);
      case 70:
         return jjMoveStringLiteralDfa11_0(active0, 0x400000000000L, active1, 0L);
      case 71:
         return jjMoveStringLiteralDfa11_0(active0, 0x200000000000000L, active1, 0L);
      case 76:
         return jjMoveStringLiteralDfa11_0(active0, 0L, active1, 0x20L);
      case 78:
         if ((active0 & 0x2000000000L) != 0L)
            return jjStartNfaWithStates_0(10, 37, 30);
         return jjMoveStringLiteralDfa11_0(active0, 0x4004000000000000L, active1, 0x40104L);
      case 79:
         return jjMoveStringLiteralDfa11_0(active0, 0x8000000000000000L, active1, 0x610L);
      case 80:
         return jjMoveStringLiteralDfa11_0(active0, 0x2000000000000000L, active1, 0L);
      case 83:
         if ((active0 & 0x40L) != 0L)
            return jjStartNfaWithStates_0(10, 6, 30);
         break;
      case 85:
         return jjMoveStringLiteralDfa11_0(active0, 0L, active1, 0x2L);
      case 101:
         if ((active1 & 0x10000L) != 0L)
            return jjStartNfaWithStates_0(10, 80, 29);
         break;
      case 105:
         return jjMoveStringLiteralDfa11_0(active0, 0x10000000000L, active1, 0L);
      case 114:
         return jjMoveStringLiteralDfa11_0(active0, 0x8000000000L, active1, 0L);
      case 115:
         if ((active1 & 0x1L) != 0L)
            return jjStartNfaWithStates_0(10, 64, 30);
         break;
      default :
         break;
   }
   return jjStartNfa_0(9, active0, active1);
}
/**
 * Twelfth character. The candidate sets are small now, and most cases either finish one kind or
 * pass a single bit on.
 */
private final int jjMoveStringLiteralDfa11_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(9, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(10, active0, active1);
      return 11;
   }
   switch(curChar)
   {
      case 68:
         if ((active0 & 0x100000000000000L) != 0L)
            return jjStartNfaWithStates_0(11, 56, 30);
         break;
      case 69:
         return jjMoveStringLiteralDfa12_0(active0, 0L, active1, 0x20L);
      case 73:
         return jjMoveStringLiteralDfa12_0(active0, 0x40000000000L, active1, 0L);
      case 76:
         return jjMoveStringLiteralDfa12_0(active0, 0x2000000000000000L, active1, 0L);
      case 78:
         if ((active1 & 0x10L) != 0L)
            return jjStartNfaWithStates_0(11, 68, 30);
         return jjMoveStringLiteralDfa12_0(active0, 0x8000000000000000L, active1, 0x600L);
      case 79:
         if ((active0 & 0x400000000000L) != 0L)
            return jjStartNfaWithStates_0(11, 46, 30);
         break;
      case 80:
         if ((active1 & 0x2L) != 0L)
            return jjStartNfaWithStates_0(11, 65, 30);
         break;
      case 81:
         return jjMoveStringLiteralDfa12_0(active0, 0x2000000000000L, active1, 0L);
      case 82:
         return jjMoveStringLiteralDfa12_0(active0, 0x200000000000000L, active1, 0L);
      case 84:
         if ((active0 & 0x4000000000000L) != 0L)
            return jjStartNfaWithStates_0(11, 50, 30);
         return jjMoveStringLiteralDfa12_0(active0, 0x4000000000000000L, active1, 0x40004L);
      case 86:
         return jjMoveStringLiteralDfa12_0(active0, 0L, active1, 0x100L);
      case 88:
         if ((active1 & 0x8000L) != 0L)
            return jjStartNfaWithStates_0(11, 79, 30);
         break;
      case 98:
         return jjMoveStringLiteralDfa12_0(active0, 0x10000000000L, active1, 0L);
      case 101:
         return jjMoveStringLiteralDfa12_0(active0, 0x8000000000L, active1, 0L);
      case 102:
         return jjMoveStringLiteralDfa12_0(active0, 0L, active1, 0x20000L);
      default :
         break;
   }
   return jjStartNfa_0(10, active0, active1);
}
/**
 * Thirteenth character. Only kind 74 can finish here.
 */
private final int jjMoveStringLiteralDfa12_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(10, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(11, active0, active1);
      return 12;
   }
   switch(curChar)
   {
      case 45:
         return jjMoveStringLiteralDfa13_0(active0, 0x8000000000000000L, active1, 0x200L);
      case 65:
         return jjMoveStringLiteralDfa13_0(active0, 0L, active1, 0x20L);
      case 69:
         return jjMoveStringLiteralDfa13_0(active0, 0L, active1, 0x40100L);
      case 73:
         return jjMoveStringLiteralDfa13_0(active0, 0x6000000000000000L, active1, 0x4L);
      case 76:
         return jjMoveStringLiteralDfa13_0(active0, 0x40000000000L, active1, 0L);
      case 79:
         return jjMoveStringLiteralDfa13_0(active0, 0x200000000000000L, active1, 0L);
      case 83:
         if ((active1 & 0x400L) != 0L)
            return jjStartNfaWithStates_0(12, 74, 30);
         break;
      case 85:
         return jjMoveStringLiteralDfa13_0(active0, 0x2000000000000L, active1, 0L);
      case 108:
         return jjMoveStringLiteralDfa13_0(active0, 0x10000000000L, active1, 0L);
      case 111:
         return jjMoveStringLiteralDfa13_0(active0, 0L, active1, 0x20000L);
      case 115:
         return jjMoveStringLiteralDfa13_0(active0, 0x8000000000L, active1, 0L);
      default :
         break;
   }
   return jjStartNfa_0(11, active0, active1);
}
/**
 * Fourteenth character. Kind 40 resumes in state 29 and kinds 39 and 82 resume in state 30.
 */
private final int jjMoveStringLiteralDfa13_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(11, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(12, active0, active1);
      return 13;
   }
   switch(curChar)
   {
      case 65:
         return jjMoveStringLiteralDfa14_0(active0, 0x2000000000000000L, active1, 0L);
      case 68:
         if ((active1 & 0x40000L) != 0L)
            return jjStartNfaWithStates_0(13, 82, 30);
         break;
      case 71:
         return jjMoveStringLiteralDfa14_0(active0, 0L, active1, 0x200L);
      case 73:
         return jjMoveStringLiteralDfa14_0(active0, 0x2040000000000L, active1, 0L);
      case 78:
         return jjMoveStringLiteralDfa14_0(active0, 0L, active1, 0x100L);
      case 83:
         return jjMoveStringLiteralDfa14_0(active0, 0L, active1, 0x20L);
      case 84:
         return jjMoveStringLiteralDfa14_0(active0, 0xc000000000000000L, active1, 0x4L);
      case 85:
         return jjMoveStringLiteralDfa14_0(active0, 0x200000000000000L, active1, 0L);
      case 101:
         if ((active0 & 0x10000000000L) != 0L)
            return jjStartNfaWithStates_0(13, 40, 29);
         break;
      case 114:
         return jjMoveStringLiteralDfa14_0(active0, 0L, active1, 0x20000L);
      case 115:
         if ((active0 & 0x8000000000L) != 0L)
            return jjStartNfaWithStates_0(13, 39, 30);
         break;
      default :
         break;
   }
   return jjStartNfa_0(12, active0, active1);
}
/**
 * Fifteenth character. Kinds 62 and 66 can both finish on character 89, and the surviving bit
 * decides which.
 */
private final int jjMoveStringLiteralDfa14_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(12, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(13, active0, active1);
      return 14;
   }
   switch(curChar)
   {
      case 45:
         return jjMoveStringLiteralDfa15_0(active0, 0L, active1, 0x20000L);
      case 69:
         if ((active1 & 0x20L) != 0L)
            return jjStartNfaWithStates_0(14, 69, 30);
         break;
      case 78:
         return jjMoveStringLiteralDfa15_0(active0, 0x2000000000000000L, active1, 0L);
      case 80:
         return jjMoveStringLiteralDfa15_0(active0, 0x200000000000000L, active1, 0L);
      case 82:
         return jjMoveStringLiteralDfa15_0(active0, 0x2000000000000L, active1, 0x200L);
      case 84:
         return jjMoveStringLiteralDfa15_0(active0, 0x40000000000L, active1, 0x100L);
      case 89:
         if ((active0 & 0x4000000000000000L) != 0L)
            return jjStartNfaWithStates_0(14, 62, 30);
         if ((active1 & 0x4L) != 0L)
            return jjStartNfaWithStates_0(14, 66, 30);
         return jjMoveStringLiteralDfa15_0(active0, 0x8000000000000000L, active1, 0L);
      default :
         break;
   }
   return jjStartNfa_0(13, active0, active1);
}
/**
 * Sixteenth character. Only kind 57 finishes here.
 */
private final int jjMoveStringLiteralDfa15_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(13, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(14, active0, active1);
      return 15;
   }
   switch(curChar)
   {
      case 67:
         return jjMoveStringLiteralDfa16_0(active0, 0x2000000000000000L, active1, 0L);
      case 69:
         return jjMoveStringLiteralDfa16_0(active0, 0x2000000000000L, active1, 0L);
      case 73:
         return jjMoveStringLiteralDfa16_0(active0, 0x40000000000L, active1, 0x100L);
      case 79:
         return jjMoveStringLiteralDfa16_0(active0, 0L, active1, 0x200L);
      case 80:
         return jjMoveStringLiteralDfa16_0(active0, 0x8000000000000000L, active1, 0L);
      case 83:
         if ((active0 & 0x200000000000000L) != 0L)
            return jjStartNfaWithStates_0(15, 57, 30);
         break;
      case 110:
         return jjMoveStringLiteralDfa16_0(active0, 0L, active1, 0x20000L);
      default :
         break;
   }
   return jjStartNfa_0(14, active0, active1);
}
/**
 * Seventeenth character. Kinds 61 and 63 both end on character 69, and kind 49 ends on 83.
 */
private final int jjMoveStringLiteralDfa16_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(14, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(15, active0, active1);
      return 16;
   }
   switch(curChar)
   {
      case 69:
         if ((active0 & 0x2000000000000000L) != 0L)
            return jjStartNfaWithStates_0(16, 61, 30);
         if ((active0 & 0x8000000000000000L) != 0L)
            return jjStartNfaWithStates_0(16, 63, 30);
         return jjMoveStringLiteralDfa17_0(active0, 0x40000000000L, active1, 0L);
      case 79:
         return jjMoveStringLiteralDfa17_0(active0, 0L, active1, 0x100L);
      case 83:
         if ((active0 & 0x2000000000000L) != 0L)
            return jjStartNfaWithStates_0(16, 49, 30);
         break;
      case 85:
         return jjMoveStringLiteralDfa17_0(active0, 0L, active1, 0x200L);
      case 111:
         return jjMoveStringLiteralDfa17_0(active0, 0L, active1, 0x20000L);
      default :
         break;
   }
   return jjStartNfa_0(15, active0, active1);
}
/**
 * Eighteenth character. Kinds 72, 73 and 42 can finish; only active1 bit 17 passes on to the next
 * step.
 */
private final int jjMoveStringLiteralDfa17_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(15, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(16, active0, active1);
      return 17;
   }
   switch(curChar)
   {
      case 78:
         if ((active1 & 0x100L) != 0L)
            return jjStartNfaWithStates_0(17, 72, 30);
         break;
      case 80:
         if ((active1 & 0x200L) != 0L)
            return jjStartNfaWithStates_0(17, 73, 30);
         break;
      case 83:
         if ((active0 & 0x40000000000L) != 0L)
            return jjStartNfaWithStates_0(17, 42, 30);
         break;
      case 116:
         return jjMoveStringLiteralDfa18_0(active0, 0L, active1, 0x20000L);
      default :
         break;
   }
   return jjStartNfa_0(16, active0, active1);
}
/**
 * From here only active1 bit 17 (kind 81) can survive, so active0 is dropped. The fallbacks pass
 * 0L for it.
 */
private final int jjMoveStringLiteralDfa18_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(16, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(17, 0L, active1);
      return 18;
   }
   switch(curChar)
   {
      case 105:
         return jjMoveStringLiteralDfa19_0(active1, 0x20000L);
      default :
         break;
   }
   return jjStartNfa_0(17, 0L, active1);
}
/**
 * Takes only the active1 masks, because no active0 candidate reaches twenty characters.
 */
private final int jjMoveStringLiteralDfa19_0(long old1, long active1)
{
   if (((active1 &= old1)) == 0L)
      return jjStartNfa_0(17, 0L, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(18, 0L, active1);
      return 19;
   }
   switch(curChar)
   {
      case 102:
         return jjMoveStringLiteralDfa20_0(active1, 0x20000L);
      default :
         break;
   }
   return jjStartNfa_0(18, 0L, active1);
}
/**
 * Last literal step. Character 121 completes kind 81 at position 20, which resumes in state 29 so
 * that a longer kind-84 text can still win.
 */
private final int jjMoveStringLiteralDfa20_0(long old1, long active1)
{
   if (((active1 &= old1)) == 0L)
      return jjStartNfa_0(18, 0L, old1);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(19, 0L, active1);
      return 20;
   }
   switch(curChar)
   {
      case 121:
         if ((active1 & 0x20000L) != 0L)
            return jjStartNfaWithStates_0(20, 81, 29);
         break;
      default :
         break;
   }
   return jjStartNfa_0(19, 0L, active1);
}
/**
 * Adds a state to the next-round list at most once per round. jjrounds[state] stores the round in
 * which the state was last added, so a second add in the same round is ignored.
 */
private final void jjCheckNAdd(int state)
{
   if (jjrounds[state] != jjround)
   {
      jjstateSet[jjnewStateCnt++] = state;
      jjrounds[state] = jjround;
   }
}
/**
 * Copies jjnextStates[start..end] inclusive into the list without the once-per-round check. A
 * state may appear twice, which costs only a repeated visit. The do/while runs at least once, so
 * start must not exceed end.
 */
private final void jjAddStates(int start, int end)
{
   do {
      jjstateSet[jjnewStateCnt++] = jjnextStates[start];
   } while (start++ != end);
}
/**
 * Adds two states with the once-per-round check.
 */
private final void jjCheckNAddTwoStates(int state1, int state2)
{
   jjCheckNAdd(state1);
   jjCheckNAdd(state2);
}
/**
 * Adds jjnextStates[start..end] inclusive, each through the once-per-round check.
 */
private final void jjCheckNAddStates(int start, int end)
{
   do {
      jjCheckNAdd(jjnextStates[start]);
   } while (start++ != end);
}
/**
 * Adds the two consecutive entries jjnextStates[start] and jjnextStates[start + 1].
 */
private final void jjCheckNAddStates(int start)
{
   jjCheckNAdd(jjnextStates[start]);
   jjCheckNAdd(jjnextStates[start + 1]);
}
/**
 * Acceptance bits for characters of 128 and up, indexed by bits 6 and 7 of the low byte. Words 0
 * and 1 are zero and words 2 and 3 are all ones, so a character is accepted only when its low byte
 * is 128 or more.
 */
static final long[] jjbitVec0 = {
   0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
};
/**
 * Runs the automaton from startState on curChar at position curPos, one character per round. It
 * keeps the lowest accepting kind seen in each round. The last round with any acceptance sets
 * jjmatchedKind and jjmatchedPos, which gives longest match with ties broken by lower kind. It
 * returns the position after the last character read.
 */
private final int jjMoveNfa_0(int startState, int curPos)
{
   // jjstateSet is used as two halves of 28 slots. States read in a round come from one half and
   // new states go into the other. The first round reads slot 0 and writes from slot 28.
   int startsAt = 0;
   jjnewStateCnt = 28;
   int i = 1;
   jjstateSet[0] = startState;
   // 0x7fffffff means no acceptance in this round. Accepting states only ever lower kind.
   int kind = 0x7fffffff;
   for (;;)
   {
      // A new round number makes every jjrounds stamp stale. When the counter would reach
      // 0x7fffffff, ReInitRounds restarts it so that old stamps cannot collide.
      if (++jjround == 0x7fffffff)
         ReInitRounds();
      // Characters are split into three ranges so that each state's accepted set can be tested
      // with a single 64-bit mask: below 64, 64 to 127, and above 127.
      if (curChar < 64)
      {
         // The bit for curChar in a 64-bit mask. For character 45, l is 1L << 45.
         long l = 1L << curChar;
         do
         {
            switch(jjstateSet[--i])
            {
               // State 3 is the general start. A character may begin several tokens at once, so it
               // can enter several branches: kind 98, the kind-103 states from jjnextStates[4..7],
               // the 39- and 34-delimited forms, and the 42-led form.
               case 3:
                  if ((0x3ff200000000000L & l) != 0L)
                  {
                     if (kind > 98)
                        kind = 98;
                     jjCheckNAdd(11);
                  }
                  else if (curChar == 39)
                     jjCheckNAddStates(0, 3);
                  else if (curChar == 34)
                     jjCheckNAddTwoStates(16, 17);
                  else if (curChar == 42)
                     jjCheckNAdd(13);
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 103)
                        kind = 103;
                     jjCheckNAddStates(4, 7);
                  }
                  else if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 0;
                  break;
               // State 31 follows two 45 characters. Any character below 64 except 10 stays in the
               // body (states 1 and 2), and 10 ends kind 5.
               case 31:
                  if ((0xfffffffffffffbffL & l) != 0L)
                     jjCheckNAddTwoStates(1, 2);
                  else if (curChar == 10)
                  {
                     if (kind > 5)
                        kind = 5;
                  }
                  break;
               case 0:
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 98)
                        kind = 98;
                     jjCheckNAdd(11);
                  }
                  else if (curChar == 45)
                     jjCheckNAddTwoStates(1, 2);
                  break;
               // State 1 loops on every character except 10. State 2 accepts kind 5 when that 10
               // arrives, so the 10 is part of the match.
               case 1:
                  if ((0xfffffffffffffbffL & l) != 0L)
                     jjCheckNAddTwoStates(1, 2);
                  break;
               case 2:
                  if (curChar == 10 && kind > 5)
                     kind = 5;
                  break;
               // States 5 and 6 build kind-83 text. State 5 accepts a wider mask than state 6, and
               // both keep the kind at 83 while they continue.
               case 5:
                  if ((0x3ff200000000000L & l) == 0L)
                     break;
                  if (kind > 83)
                     kind = 83;
                  jjCheckNAddTwoStates(5, 6);
                  break;
               case 6:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 83)
                     kind = 83;
                  jjCheckNAdd(6);
                  break;
               // States 8 and 9 are the kind-84 counterparts of states 5 and 6.
               case 8:
                  if ((0x3ff200000000000L & l) == 0L)
                     break;
                  if (kind > 84)
                     kind = 84;
                  jjCheckNAddTwoStates(8, 9);
                  break;
               case 9:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 84)
                     kind = 84;
                  jjCheckNAdd(9);
                  break;
               // States 10 and 11 extend kind 98. State 11 loops on its own mask.
               case 10:
                  if ((0x3ff200000000000L & l) == 0L)
                     break;
                  if (kind > 98)
                     kind = 98;
                  jjCheckNAdd(11);
                  break;
               case 11:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 98)
                     kind = 98;
                  jjCheckNAdd(11);
                  break;
               // States 12 to 14 form the 42-led token. State 13 loops on its mask and state 14
               // accepts kind 99 on its own high-range mask.
               case 12:
                  if (curChar == 42)
                     jjCheckNAdd(13);
                  break;
               case 13:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(13, 14);
                  break;
               case 15:
                  if (curChar == 34)
                     jjCheckNAddTwoStates(16, 17);
                  break;
               // State 16 loops on any character except 34. State 17 accepts kind 100 when a 34
               // closes the text.
               case 16:
                  if ((0xfffffffbffffffffL & l) != 0L)
                     jjCheckNAddTwoStates(16, 17);
                  break;
               case 17:
                  if (curChar == 34 && kind > 100)
                     kind = 100;
                  break;
               // States 18 to 20 extend kind 103. State 18 re-enters the same four states that
               // state 3 uses.
               case 18:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 103)
                     kind = 103;
                  jjCheckNAddStates(4, 7);
                  break;
               case 19:
                  if ((0x3ff200000000000L & l) == 0L)
                     break;
                  if (kind > 103)
                     kind = 103;
                  jjCheckNAddTwoStates(19, 20);
                  break;
               case 20:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 103)
                     kind = 103;
                  jjCheckNAdd(20);
                  break;
               // After a 39, two parallel branches run: states 22 and 23, and states 25 and 26.
               // Each needs a closing 39 and then one suffix character, checked in state 24 or 27,
               // to decide between kind 101 and kind 102.
               case 21:
                  if (curChar == 39)
                     jjCheckNAddStates(0, 3);
                  break;
               case 22:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(22, 23);
                  break;
               case 23:
                  if (curChar == 39)
                     jjstateSet[jjnewStateCnt++] = 24;
                  break;
               case 25:
                  if ((0x3000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(25, 26);
                  break;
               case 26:
                  if (curChar == 39)
                     jjstateSet[jjnewStateCnt++] = 27;
                  break;
               // State 28 is entered right after a leading 34 recorded as kind 95. A second 34 at
               // once gives kind 100; anything else continues in state 16.
               case 28:
                  if ((0xfffffffbffffffffL & l) != 0L)
                     jjCheckNAddTwoStates(16, 17);
                  else if (curChar == 34 && kind > 100)
                     kind = 100;
                  break;
               // State 29 continues text that a literal left in the kind-84 branch. It enters both
               // state 8 and state 9, so either mask can extend the match.
               case 29:
                  if ((0x3ff200000000000L & l) != 0L)
                  {
                     if (kind > 84)
                        kind = 84;
                     jjCheckNAddTwoStates(8, 9);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 84)
                        kind = 84;
                     jjCheckNAdd(9);
                  }
                  break;
               // State 30 does the same for the kind-83 branch through states 5 and 6.
               case 30:
                  if ((0x3ff200000000000L & l) != 0L)
                  {
                     if (kind > 83)
                        kind = 83;
                     jjCheckNAddTwoStates(5, 6);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 83)
                        kind = 83;
                     jjCheckNAdd(6);
                  }
                  break;
                default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         // For 64 to 127 only the low six bits index the mask. For character 97, l is 1L << 33.
         long l = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               // In the line-ended token every character in this range continues the body, since
               // only 10 ends it.
               case 31:
               case 1:
                  jjCheckNAddTwoStates(1, 2);
                  break;
               case 29:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 84)
                        kind = 84;
                     jjCheckNAdd(9);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 84)
                        kind = 84;
                     jjCheckNAddTwoStates(8, 9);
                  }
                  break;
               // The first test wins here: a character in the higher mask starts kind 84 (states 8
               // and 9). Only otherwise is the lower mask tried for kind 83 (states 5 and 6).
               case 3:
                  if ((0x7fffffe00000000L & l) != 0L)
                  {
                     if (kind > 84)
                        kind = 84;
                     jjCheckNAddTwoStates(8, 9);
                  }
                  else if ((0x7fffffeL & l) != 0L)
                  {
                     if (kind > 83)
                        kind = 83;
                     jjCheckNAddTwoStates(5, 6);
                  }
                  break;
               case 4:
                  if ((0x7fffffeL & l) == 0L)
                     break;
                  if (kind > 83)
                     kind = 83;
                  jjCheckNAddTwoStates(5, 6);
                  break;
               case 5:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 83)
                     kind = 83;
                  jjCheckNAddTwoStates(5, 6);
                  break;
               case 6:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 83)
                     kind = 83;
                  jjCheckNAdd(6);
                  break;
               case 30:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 83)
                        kind = 83;
                     jjCheckNAdd(6);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 83)
                        kind = 83;
                     jjCheckNAddTwoStates(5, 6);
                  }
                  break;
               case 7:
                  if ((0x7fffffe00000000L & l) == 0L)
                     break;
                  if (kind > 84)
                     kind = 84;
                  jjCheckNAddTwoStates(8, 9);
                  break;
               case 8:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 84)
                     kind = 84;
                  jjCheckNAddTwoStates(8, 9);
                  break;
               case 9:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 84)
                     kind = 84;
                  jjCheckNAdd(9);
                  break;
               // State 14 accepts kind 99 and may loop back through jjnextStates[8..9], states 12
               // and 13, for another segment.
               case 14:
                  if ((0x100801200000000L & l) == 0L)
                     break;
                  if (kind > 99)
                     kind = 99;
                  jjAddStates(8, 9);
                  break;
               case 16:
               case 28:
                  jjCheckNAddTwoStates(16, 17);
                  break;
               case 19:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 103)
                     kind = 103;
                  jjCheckNAddTwoStates(19, 20);
                  break;
               case 20:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 103)
                     kind = 103;
                  jjCheckNAdd(20);
                  break;
               case 22:
                  if ((0x7e0000007eL & l) != 0L)
                     jjAddStates(10, 11);
                  break;
               // States 24 and 27 each accept one of two suffix characters after the closing 39.
               // These decide kinds 101 and 102.
               case 24:
                  if ((0x10000000100L & l) != 0L && kind > 101)
                     kind = 101;
                  break;
               case 27:
                  if ((0x400000004L & l) != 0L && kind > 102)
                     kind = 102;
                  break;
                default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         // i2 selects one of four 64-bit words of jjbitVec0 from bits 6 and 7 of the low byte, and
         // l2 is the bit within that word.
         int i2 = (curChar & 0xff) >> 6;
         long l2 = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               // Only the bodies of the line-ended and 34-delimited tokens accept characters above
               // 127. Any other state drops out here.
               case 1:
               case 31:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(1, 2);
                  break;
               case 16:
               case 28:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(16, 17);
                  break;
                default : break;
            }
         } while(i != startsAt);
      }
      // A state accepted in this round, so the whole text up to curPos is a match. Longer matches
      // from later rounds overwrite it.
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      ++curPos;
      // Swaps the halves. i becomes the end of the states just written, jjnewStateCnt moves back
      // to the old read half, and startsAt becomes the start of the new read half (28 - 0 = 28 or
      // 28 - 28 = 0). If nothing was written, i equals the new startsAt and the scan ends.
      if ((i = jjnewStateCnt) == (startsAt = 28 - (jjnewStateCnt = startsAt)))
         return curPos;
      // End of input ends the scan with the match so far. curPos counts the characters read,
      // including the last one processed.
      try { curChar = input_stream.readChar(); }
      catch(java.io.IOException e) { return curPos; }
   }
}
/**
 * Lists the state groups that jjAddStates and jjCheckNAddStates copy by index. For example,
 * indexes 4..7 give states 13, 14, 19 and 20.
 */
static final int[] jjnextStates = {
   22, 23, 25, 26, 13, 14, 19, 20, 12, 13, 22, 23, 
};
/**
 * Indexed by token kind. A non-null entry is the fixed image used for that kind in jjFillToken.
 * null marks kinds whose text varies, whose image is taken from the stream.
 */
public static final String[] jjstrLiteralImages = {
"", null, null, null, null, null, "\104\105\106\111\116\111\124\111\117\116\123", 
"\117\106", "\105\116\104", "\106\122\117\115", "\123\111\132\105", "\111\116\104\105\130", 
"\117\103\124\105\124", "\102\105\107\111\116", "\107\141\165\147\145", "\123\131\116\124\101\130", 
"\117\102\112\105\103\124", "\101\103\103\105\123\123", "\123\124\101\124\125\123", 
"\104\105\106\126\101\114", "\123\124\122\111\116\107", "\117\160\141\161\165\145", 
"\111\115\120\117\122\124\123", "\105\130\120\117\122\124\123", "\111\116\124\105\107\105\122", 
"\103\157\165\156\164\145\162", "\123\105\121\125\105\116\103\105", 
"\126\101\122\111\101\102\114\105\123", "\124\122\101\120\55\124\131\120\105", 
"\122\105\106\105\122\105\116\103\105", "\162\145\141\144\55\157\156\154\171", 
"\111\160\101\144\144\162\145\163\163", "\124\151\155\145\124\151\143\153\163", 
"\111\104\105\116\124\111\106\111\105\122", "\105\116\124\105\122\120\122\111\123\105", 
"\167\162\151\164\145\55\157\156\154\171", "\162\145\141\144\55\167\162\151\164\145", 
"\104\105\123\103\122\111\120\124\111\117\116", "\117\102\112\105\103\124\55\124\131\120\105", 
"\116\145\164\167\157\162\153\101\144\144\162\145\163\163", "\156\157\164\55\141\143\143\145\163\163\151\142\154\145", 
"\115\101\130", "\101\107\105\116\124\55\103\101\120\101\102\111\114\111\124\111\105\123", 
"\101\125\107\115\105\116\124\123", "\102\111\124", "\102\111\124\123", "\103\117\116\124\101\103\124\55\111\116\106\117", 
"\103\157\165\156\164\145\162\63\62", "\103\157\165\156\164\145\162\66\64", "\103\122\105\101\124\111\117\116\55\122\105\121\125\111\122\105\123", 
"\104\111\123\120\114\101\131\55\110\111\116\124", "\107\141\165\147\145\63\62", 
"\107\122\117\125\120", "\111\115\120\114\111\105\104", "\111\116\103\114\125\104\105\123", 
"\111\156\164\145\147\145\162\63\62", "\114\101\123\124\55\125\120\104\101\124\105\104", 
"\115\101\116\104\101\124\117\122\131\55\107\122\117\125\120\123", "\115\101\130\55\101\103\103\105\123\123", "\115\111\116\55\101\103\103\105\123\123", 
"\115\117\104\125\114\105", "\115\117\104\125\114\105\55\103\117\115\120\114\111\101\116\103\105", 
"\115\117\104\125\114\105\55\111\104\105\116\124\111\124\131", "\116\117\124\111\106\111\103\101\124\111\117\116\55\124\131\120\105", 
"\116\163\141\160\101\144\144\162\145\163\163", "\117\102\112\105\103\124\55\107\122\117\125\120", 
"\117\102\112\105\103\124\55\111\104\105\116\124\111\124\131", "\117\102\112\105\103\124\123", 
"\117\122\107\101\116\111\132\101\124\111\117\116", "\120\122\117\104\125\103\124\55\122\105\114\105\101\123\105", 
"\122\105\126\111\123\111\117\116", "\123\125\120\120\117\122\124\123", "\124\105\130\124\125\101\114\55\103\117\116\126\105\116\124\111\117\116", 
"\116\117\124\111\106\111\103\101\124\111\117\116\55\107\122\117\125\120", "\116\117\124\111\106\111\103\101\124\111\117\116\123", 
"\125\156\163\151\147\156\145\144\63\62", "\125\111\156\164\145\147\145\162\63\62", 
"\125\116\111\124\123", "\126\101\122\111\101\124\111\117\116", "\127\122\111\124\105\55\123\131\116\124\101\130", 
"\162\145\141\144\55\143\162\145\141\164\145", "\141\143\143\145\163\163\151\142\154\145\55\146\157\162\55\156\157\164\151\146\171", 
"\116\117\124\111\115\120\114\105\115\105\116\124\105\104", null, null, 
"\173", "\175", "\050", "\051", "\073", "\054", "\55\55", 
"\55", "\056", "\174", "\042", "\56\56", "\72\72\75", null, null, null, 
null, null, null, };
/**
 * Only one lexical state exists, index 0, which is why SwitchTo rejects any other value.
 */
public static final String[] lexStateNames = {
   "\104\105\106\101\125\114\124", 
};
/**
 * Bit (kind & 63) of word kind >> 6 marks kinds returned as tokens. Word 0 clears bits 1 to 5, and
 * word 1 covers kinds 64 to 103.
 */
static final long[] jjtoToken = {
   0xffffffffffffffc1L, 0xffffffffffL, 
};
/**
 * Bits 1 through 5 are set, the same kinds whose bits jjtoToken clears.
 */
static final long[] jjtoSkip = {
   0x3eL, 0x0L, 
};
private CharStream input_stream;
/**
 * Per-state stamp of the last round in which that state was added. It holds one entry for each of
 * the 28 automaton states.
 */
private final int[] jjrounds = new int[28];
/**
 * Two halves of 28, so the states read and the states written in one round never overlap.
 */
private final int[] jjstateSet = new int[2 * 28];
/**
 * The current lookahead character. The literal steps and the automaton read and replace it in
 * turn.
 */
protected char curChar;
public MibParserTokenManager(CharStream stream)
{
   input_stream = stream;
}
/**
 * Throws TokenMgrError for any lexState other than 0. The stream is already set when that happens.
 */
public MibParserTokenManager(CharStream stream, int lexState)
{
   this(stream);
   SwitchTo(lexState);
}
/**
 * Resets the scan state for a new stream. ReInitRounds clears the stamps so that none left from
 * the old stream can block a state.
 */
public void ReInit(CharStream stream)
{
   jjnewStateCnt = 0;
   jjmatchedPos = 0;
   curLexState = defaultLexState;
   input_stream = stream;
   ReInitRounds();
}
/**
 * The stamps are set one below the new round number. The first ++jjround in jjMoveNfa_0 then moves
 * past that value, so no slot looks already added.
 */
private final void ReInitRounds()
{
   int i;
   jjround = 0x80000001;
   for (i = 28; i-- > 0;)
      jjrounds[i] = 0x80000000;
}
public void ReInit(CharStream stream, int lexState)
{
   ReInit(stream);
   SwitchTo(lexState);
}
/**
 * Valid states are only 0. Anything else throws with code 2 and leaves curLexState as it was.
 */
public void SwitchTo(int lexState)
{
   if (lexState >= 1 || lexState < 0)
      throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", 2);
   else
      curLexState = lexState;
}

/**
 * Builds the token for jjmatchedKind. The image comes from jjstrLiteralImages when that entry is
 * non-null, otherwise from the stream. Positions are copied from the stream, so jjmatchedKind must
 * be final and the stream backed up first.
 */
private final Token jjFillToken()
{
   Token t = Token.newToken(jjmatchedKind);
   t.kind = jjmatchedKind;
   String im = jjstrLiteralImages[jjmatchedKind];
   t.image = (im == null) ? input_stream.GetImage() : im;
   t.beginLine = input_stream.getBeginLine();
   t.beginColumn = input_stream.getBeginColumn();
   t.endLine = input_stream.getEndLine();
   t.endColumn = input_stream.getEndColumn();
   return t;
}

/**
 * The lexical state set by SwitchTo. ReInit resets it to defaultLexState, both 0.
 */
int curLexState = 0;
int defaultLexState = 0;
/**
 * Index in jjstateSet where jjMoveNfa_0 writes the next added state.
 */
int jjnewStateCnt;
int jjround;
/**
 * Position of the last character of the best match, counted from 0 at the token start.
 */
int jjmatchedPos;
/**
 * Best kind matched so far, or 0x7fffffff for none.
 */
int jjmatchedKind;

/**
 * Returns the next token. It loops past dropped kinds and skipped characters, returns kind 0 once
 * the stream ends before a token, and throws TokenMgrError when no kind matches at the current
 * position.
 */
public final Token getNextToken() 
{
  Token specialToken = null;
  Token matchedToken;
  int curPos = 0;

  EOFLoop :
  for (;;)
  {   
   try   
   {     
      // End of input at a token start produces kind 0. jjFillToken then takes its image from
      // jjstrLiteralImages[0].
      curChar = input_stream.BeginToken();
   }     
   catch(java.io.IOException e)
   {        
      jjmatchedKind = 0;
      matchedToken = jjFillToken();
      return matchedToken;
   }

   try { input_stream.backup(0);
      // Characters up to 32 whose bit is set in the mask are skipped. Each one restarts the token
      // at the next character, so it never becomes part of the image.
      while (curChar <= 32 && (0x100002600L & (1L << curChar)) != 0L)
         curChar = input_stream.BeginToken();
   }
   catch (java.io.IOException e1) { continue EOFLoop; }
   // Clears the sentinel so this token starts with no match.
   jjmatchedKind = 0x7fffffff;
   jjmatchedPos = 0;
   curPos = jjMoveStringLiteralDfa0_0();
   if (jjmatchedKind != 0x7fffffff)
   {
      // Pushes back the characters read past the match. Example: 45 then 120. Kind 92 is recorded
      // at position 0, the automaton from state 0 rejects 120 and returns 2, and 2 - 0 - 1 = 1
      // character goes back.
      if (jjmatchedPos + 1 < curPos)
         input_stream.backup(curPos - jjmatchedPos - 1);
      // Kinds without a jjtoToken bit, such as kind 5 from the line-ended token, are consumed and
      // dropped. Scanning then restarts at the next character.
      if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
      {
         matchedToken = jjFillToken();
         return matchedToken;
      }
      else
      {
         continue EOFLoop;
      }
   }
   // No kind matched. The error is reported at the end position of the characters read.
   int error_line = input_stream.getEndLine();
   int error_column = input_stream.getEndColumn();
   String error_after = null;
   boolean EOFSeen = false;
   // Probes one character ahead to tell end of input from a bad character. If the read succeeds,
   // the character is pushed back, so the stream position does not change.
   try { input_stream.readChar(); input_stream.backup(1); }
   catch (java.io.IOException e1) {
      EOFSeen = true;
      // At end of input the column moves past curChar. A line break in curChar instead moves to
      // the next line at column 0.
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
      if (curChar == '\n' || curChar == '\r') {
         error_line++;
         error_column = 0;
      }
      else
         error_column++;
   }
   // Without end of input, one more backup drops curChar from the text reported as error_after.
   if (!EOFSeen) {
      input_stream.backup(1);
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
   }
   // TokenMgrError carries whether input ended, the lexical state, the position, the text before
   // the failure and the offending character. The last argument is 0.
   throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, 0);
  }
}

}
