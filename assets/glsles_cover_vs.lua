-- Placeholder for the engine's cover vertex shader: the native engine is not part of this shell.
return [[
attribute vec4 a_position;
attribute vec2 a_texCoord;
varying vec2 v_texCoord;
void main() { gl_Position = a_position; v_texCoord = a_texCoord; }
]]
